package com.fenvania.app

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val site = UrlEntry(1, "Site", "https://site.test")
    private val other = UrlEntry(2, "Other", "https://other.test")

    private fun startKiosk(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.webView() = findViewById<WebView>(R.id.webView)

    private fun MainActivity.view(id: Int) = findViewById<View>(id)

    private fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    private fun settingsClass() = ComponentName(app(), SettingsActivity::class.java)

    @Test
    fun start_withNothingSaved_opensSettings() {
        val kiosk = startKiosk()
        assertTrue(kiosk.isFinishing)
        assertEquals(settingsClass(), kiosk.nextStarted()!!.component)
    }

    @Test
    fun start_showsTheDefaultWebsiteFullScreen() {
        saveEntries(other, site)
        prefs().setDefaultId(site.id)
        val kiosk = startKiosk()
        assertFalse(kiosk.isFinishing)
        assertEquals(site.url, shadowOf(kiosk.webView()).lastLoadedUrl)
        assertTrue(kiosk.webView().settings.javaScriptEnabled)
        assertTrue(kiosk.webView().settings.domStorageEnabled)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, kiosk.webView().layoutParams.width)
    }

    @Test
    fun start_launchesAnAppEntryOrSaysItIsMissing() {
        val component = ComponentName("com.example.music", "com.example.music.Main")
        shadowOf(app().packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        saveEntries(UrlEntry(1, "Music", "com.example.music", UrlEntry.TYPE_APP))
        assertEquals(component, startKiosk().nextStarted()!!.component)
        assertTrue(prefs().wasLastLaunchClean())

        saveEntries(UrlEntry(1, "Gone", "com.example.gone", UrlEntry.TYPE_APP))
        val kiosk = startKiosk()
        assertEquals("App not installed on this device", toast())
        assertNull(kiosk.nextStarted())
    }

    @Test
    fun fixedResolution_scalesThePageToFitAndExceptionsKeepTheDeviceSize() {
        saveEntries(site, other.copy(isException = true))
        prefs().saveResolution("1280x720")
        val kiosk = startKiosk()
        idle()
        val web = kiosk.webView()
        val container = kiosk.view(R.id.webViewContainer)
        assertEquals(1280, web.layoutParams.width)
        assertEquals(720, web.layoutParams.height)
        val scale = minOf(container.width / 1280f, container.height / 720f)
        assertTrue(scale > 0f && scale < 1f)
        assertEquals(scale, web.scaleX, 1e-4f)
        assertEquals(scale, web.scaleY, 1e-4f)
        assertEquals(container.width.toFloat(), web.translationX * 2 + 1280 * scale, 0.5f)

        switchTo(kiosk, 1)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, web.layoutParams.width)
        assertEquals(1f, web.scaleX)
        assertEquals(other.url, shadowOf(web).lastLoadedUrl)
    }

    private fun swipe(view: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100f, 0))
        }
    }

    @Test
    fun edgeSwipe_opensTheMenuAndTheScrimClosesIt_spinnerShowsWhileLoading() {
        saveEntries(site)
        val kiosk = startKiosk()
        val menu = kiosk.view(R.id.menuPanel)
        val scrim = kiosk.view(R.id.scrim)
        assertEquals(View.GONE, menu.visibility)
        swipe(kiosk.view(R.id.swipeCatcher), 2f, 4f)
        assertEquals(View.GONE, menu.visibility)
        swipe(kiosk.view(R.id.swipeCatcher), 2f, 200f)
        assertEquals(View.VISIBLE, menu.visibility)
        assertEquals(View.VISIBLE, scrim.visibility)
        scrim.performClick()
        assertEquals(View.GONE, menu.visibility)
        assertEquals(View.GONE, scrim.visibility)

        val client = shadowOf(kiosk.webView()).webViewClient
        client.onPageStarted(kiosk.webView(), site.url, null)
        assertEquals(View.VISIBLE, kiosk.view(R.id.loadingSpinner).visibility)
        client.onPageFinished(kiosk.webView(), site.url)
        assertEquals(View.GONE, kiosk.view(R.id.loadingSpinner).visibility)
    }

    @Test
    fun reload_reloadsThePage() {
        saveEntries(site)
        val kiosk = startKiosk()
        kiosk.view(R.id.btnReload).performClick()
        assertEquals(1, shadowOf(kiosk.webView()).reloadInvocations)
    }

    private fun switchTo(kiosk: MainActivity, index: Int) {
        kiosk.view(R.id.btnSwitchUrl).performClick()
        val dialog = latestDialog()!!
        assertEquals(listOf("Site", "Other"), (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() })
        shadowOf(dialog).clickOnItem(index)
        idle()
    }

    @Test
    fun switch_showsTheChosenEntry() {
        saveEntries(site, other)
        val kiosk = startKiosk()
        switchTo(kiosk, 1)
        assertEquals(other.url, shadowOf(kiosk.webView()).lastLoadedUrl)
    }

    private fun enterPassword(kiosk: MainActivity, button: Int, password: String) {
        kiosk.view(button).performClick()
        val dialog = latestDialog()!!
        (shadowOf(dialog).view as EditText).setText(password)
        dialog.click(AlertDialog.BUTTON_POSITIVE)
    }

    @Test
    fun settings_asksForThePassword() {
        saveEntries(site)
        prefs().savePassword("secret")
        val kiosk = startKiosk()
        enterPassword(kiosk, R.id.btnSettings, "wrong")
        assertEquals("Wrong password", toast())
        assertFalse(kiosk.isFinishing)
        assertNull(kiosk.nextStarted())

        enterPassword(kiosk, R.id.btnSettings, "secret")
        assertEquals(settingsClass(), kiosk.nextStarted()!!.component)
        assertTrue(kiosk.isFinishing)
    }

    @Test
    fun exit_asksForThePasswordAndBackNeverLeaves() {
        saveEntries(site)
        prefs().savePassword("secret")
        val kiosk = startKiosk()
        kiosk.onBackPressedDispatcher.onBackPressed()
        assertFalse(kiosk.isFinishing)
        shadowOf(kiosk.webView()).setCanGoBack(true)
        kiosk.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(kiosk.webView()).goBackInvocations)

        enterPassword(kiosk, R.id.btnExit, "nope")
        assertFalse(kiosk.isFinishing)
        enterPassword(kiosk, R.id.btnExit, "secret")
        assertTrue(kiosk.isFinishing)
        assertNull(kiosk.nextStarted())
    }

    @Test
    fun exit_withoutPassword_closesAtOnce() {
        saveEntries(site)
        val kiosk = startKiosk()
        kiosk.view(R.id.btnExit).performClick()
        assertTrue(kiosk.isFinishing)
    }

    @Test
    fun crashGuard_sendsTheStartAfterAnUnfinishedLaunchToSettingsOnce() {
        saveEntries(site)
        startKiosk()
        assertFalse(prefs().wasLastLaunchClean())

        val guarded = startKiosk()
        assertEquals(settingsClass(), guarded.nextStarted()!!.component)
        assertTrue(prefs().wasLastLaunchClean())

        val kiosk = startKiosk()
        assertFalse(kiosk.isFinishing)
        shadowOf(kiosk.webView()).webViewClient.onPageFinished(kiosk.webView(), site.url)
        assertTrue(prefs().wasLastLaunchClean())
        assertFalse(startKiosk().isFinishing)
    }

    @Test
    fun startKioskButton_savesAndOpensTheKiosk() {
        val settings = openSettings()
        settings.findViewById<Button>(R.id.btnStartKiosk).performClick()
        assertEquals("Add at least one URL", toast())
        assertFalse(settings.isFinishing)

        prefs().saveUrls(listOf(site))
        val withEntry = openSettings()
        withEntry.findViewById<Button>(R.id.btnStartKiosk).performClick()
        assertEquals(ComponentName(app(), MainActivity::class.java), withEntry.nextStarted()!!.component)
        assertTrue(withEntry.isFinishing)
        assertEquals(site.id, prefs().getDefaultId())
    }

    @Test
    fun shareBridge_sharesThePageImageThroughTheFileProvider() {
        saveEntries(site)
        val kiosk = startKiosk()
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10, 1, 2, 3)
        val bridge = shadowOf(kiosk.webView()).getJavascriptInterface("ShareBridge") as ShareBridge
        bridge.shareImage("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), "../folder/pic.png")
        idle()

        val file = File(kiosk.cacheDir, "shared/pic.png")
        assertArrayEquals(png, file.readBytes())
        val chooser = kiosk.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.fenvania.app.fileprovider", uri.authority)
    }
}
