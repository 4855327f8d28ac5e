/*
 * Exposes a JavaScript-callable method that lets page script share a PNG. The base64 payload is
 * decoded, written into a cache subfolder, exposed through a FileProvider URI and handed to the
 * system share chooser. The work runs on the UI thread, and any failure is logged and shown in a
 * toast.
 */
package com.fenvania.app

import android.content.Intent
import android.util.Base64
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File

class ShareBridge(private val activity: MainActivity) {

    @JavascriptInterface
    fun shareImage(base64Png: String, filename: String) {
        // JavascriptInterface calls arrive on a WebView background thread, while startActivity and
        // Toast need the main thread.
        activity.runOnUiThread {
            try {
                val data = base64Png.let { d ->
                    val i = d.indexOf(',')
                    if (i >= 0) d.substring(i + 1) else d
                }
                val bytes = Base64.decode(data, Base64.DEFAULT)
                val dir = File(activity.cacheDir, "shared").apply { if (!exists()) mkdirs() }
                // Keep only the last path segment so the file stays inside the share directory
                val file = File(dir, if (filename.isBlank()) "share.png" else File(filename).name)
                // A file with the same name is overwritten, so repeated shares reuse one cache
                // file per name.
                file.outputStream().use { it.write(bytes) }
                val uri = FileProvider.getUriForFile(
                    activity, "${activity.packageName}.fileprovider", file
                )
                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // The read grant lets the app chosen by the user open the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                activity.startActivity(Intent.createChooser(sendIntent, "Share"))
            } catch (e: Exception) {
                Log.e("ShareBridge", "Couldn't share image", e)
                Toast.makeText(activity, "Couldn't share image: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
