package com.fenvania.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenvania.app.databinding.ActivityPreviewBinding

/**
 * Shows one website at a chosen resolution, as the kiosk would, from the settings screen.
 * Extras: "extra_url", and "extra_resolution" ("auto" or "WxH").
 */
class PreviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = intent.getStringExtra("extra_url").orEmpty()
        val resolution = intent.getStringExtra("extra_resolution") ?: PrefsManager.RESOLUTION_AUTO
        MainActivity.setUpWebView(binding.previewWebView, binding.previewSpinner)
        MainActivity.fitWebView(
            binding.previewWebViewContainer, binding.previewWebView, PrefsManager.parseResolution(resolution)
        )
        binding.btnClosePreview.setOnClickListener { finish() }
        binding.previewWebView.loadUrl(url)
    }
}
