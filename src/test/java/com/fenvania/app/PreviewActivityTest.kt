package com.fenvania.app

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewActivityTest {

    private fun preview(resolution: String) = Robolectric.buildActivity(
        PreviewActivity::class.java,
        Intent(app(), PreviewActivity::class.java).putExtra("extra_url", "https://site.test").putExtra("extra_resolution", resolution)
    ).setup().get()

    @Test
    fun previewButton_opensThePreviewWithTheUrlAndTheEnteredSize() {
        saveEntries(UrlEntry(1, "Site", "https://site.test"))
        val settings = openSettings()
        settings.findViewById<Spinner>(R.id.resolutionSpinner).setSelection(5)
        settings.findViewById<EditText>(R.id.customWidth).setText("1280")
        settings.findViewById<EditText>(R.id.customHeight).setText("720")
        val row = settings.findViewById<LinearLayout>(R.id.urlListContainer).getChildAt(0)
        row.findViewById<TextView>(R.id.urlName).performClick()
        row.findViewById<Button>(R.id.btnPreview).performClick()

        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(ComponentName(app(), PreviewActivity::class.java), intent.component)
        assertEquals("https://site.test", intent.getStringExtra("extra_url"))
        assertEquals("1280x720", intent.getStringExtra("extra_resolution"))
    }

    @Test
    fun preview_showsTheUrlAtTheSizeScaledToFit_andCloses() {
        val fixed = preview("1280x720")
        idle()
        val web = fixed.findViewById<WebView>(R.id.previewWebView)
        val container = fixed.findViewById<View>(R.id.previewWebViewContainer)
        assertEquals("https://site.test", shadowOf(web).lastLoadedUrl)
        assertEquals(1280, web.layoutParams.width)
        assertEquals(720, web.layoutParams.height)
        assertEquals(minOf(container.width / 1280f, container.height / 720f), web.scaleX, 1e-4f)

        val spinner = fixed.findViewById<View>(R.id.previewSpinner)
        shadowOf(web).webViewClient.onPageStarted(web, "https://site.test", null)
        assertEquals(View.VISIBLE, spinner.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, "https://site.test")
        assertEquals(View.GONE, spinner.visibility)

        fixed.findViewById<Button>(R.id.btnClosePreview).performClick()
        assertTrue(fixed.isFinishing)

        val auto = preview("auto")
        idle()
        val autoWeb = auto.findViewById<WebView>(R.id.previewWebView)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, autoWeb.layoutParams.width)
        assertEquals(1f, autoWeb.scaleX)
    }
}
