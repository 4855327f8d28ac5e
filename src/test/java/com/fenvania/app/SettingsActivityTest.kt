/*
 * Drives the settings screen in a simulated Android runtime by clicking its real views and reading
 * back the toasts, row widgets and stored preferences. The helpers find each URL row by its
 * position in the list container, so assertions depend on rows staying in the order they were
 * added. The add helper opens the add dialog, fills it and confirms it. The other tests combine
 * add with row clicks and save, then check the persisted result through prefs(). Asynchronous work
 * is flushed with idle(), idleFor or the polling helper before anything is asserted.
 */
package com.fenvania.app

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * JUnit 4 creates a new test-class instance for every test method, so each test gets its own
     * freshly created and resumed activity.
     */
    private val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
    private val settings = controller.get()

    /**
     * The view type is taken from the call site and is not checked here; asking for the wrong type
     * fails with a ClassCastException where the result is used.
     */
    private fun <T : View> view(id: Int): T = settings.findViewById(id)

    /** Fills and confirms the "Add URL" dialog. */
    private fun add(name: String, address: String, app: Boolean = false) {
        view<Button>(R.id.btnAddUrl).performClick()
        // Fails the test with a NullPointerException if the click opened no dialog.
        val dialog = latestDialog()!!
        // Relies on the dialog's layout: child 0 is the type RadioGroup, child 1 the name field
        // and child 2 the address field.
        val content = shadowOf(dialog).view as LinearLayout
        // The second radio button selects the app type; when it is left alone the entry is a
        // website.
        if (app) ((content.getChildAt(0) as RadioGroup).getChildAt(1) as RadioButton).performClick()
        (content.getChildAt(1) as EditText).setText(name)
        (content.getChildAt(2) as EditText).setText(address)
        // click also idles the main looper, so the entry is added and the list rebuilt before the
        // caller asserts.
        dialog.click(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * Rows are addressed by index in the container, which follows insertion order until a row is
     * removed.
     */
    private fun row(i: Int): View = view<LinearLayout>(R.id.urlListContainer).getChildAt(i)

    private fun rowCount() = view<LinearLayout>(R.id.urlListContainer).childCount

    private fun <T : View> rowView(i: Int, id: Int): T = row(i).findViewById(id)

    private fun save() = view<Button>(R.id.btnSave).performClick()

    @Test
    fun addWebsite_fixesAddressNamesBlankEntriesAndStopsAtTen() {
        add("Home", "example.com")
        assertEquals("https://example.com", rowView<TextView>(0, R.id.urlAddress).text.toString())
        assertEquals("●", rowView<Button>(0, R.id.btnDefaultToggle).text.toString())

        // A whitespace-only address is rejected with a toast and adds no row.
        add("Blank", "   ")
        assertEquals("Enter a valid URL", toast())
        assertEquals(1, rowCount())

        // An empty name falls back to "Page" plus the row's position, which is 2 here; an explicit
        // http scheme is kept.
        add("", "http://second.test")
        assertEquals("Page 2", rowView<TextView>(1, R.id.urlName).text.toString())
        assertEquals("http://second.test", rowView<TextView>(1, R.id.urlAddress).text.toString())
        assertEquals("○", rowView<Button>(1, R.id.btnDefaultToggle).text.toString())

        // Eight more entries bring the total to the limit of ten.
        repeat(8) { add("P$it", "p$it.test") }
        assertEquals(10, rowCount())
        // Clicks the button directly instead of calling add, because at the limit add would go on
        // to fill and confirm whatever dialog latestDialog returns.
        view<Button>(R.id.btnAddUrl).performClick()
        assertEquals("You can save up to 10 URLs", toast())
        assertEquals(10, rowCount())
    }

    @Test
    fun addApp_checksThePackageName() {
        add("Music", "https://music.test", app = true)
        assertEquals("Enter a valid package name, e.g. com.spotify.music", toast())
        // Rejected in turn: no dot, an empty segment, a leading digit and a space. None of them
        // adds a row.
        for (bad in listOf("spotify", "com..music", "1com.app", "com.my app")) add("Bad", bad, app = true)
        assertEquals(0, rowCount())

        add("Music", "com.example.music", app = true)
        assertEquals(1, rowCount())
        save()
        // The first saved entry gets id 1 and keeps its app type.
        assertEquals(UrlEntry(1, "Music", "com.example.music", UrlEntry.TYPE_APP), prefs().getUrls().single())
    }

    @Test
    fun defaultButton_marksExactlyOneEntry() {
        add("A", "a.test")
        add("B", "b.test")
        add("C", "c.test")
        // Marking row 1 clears the mark on row 0, so the default stays unique.
        rowView<Button>(1, R.id.btnDefaultToggle).performClick()
        assertEquals(listOf("○", "●", "○"), (0..2).map { rowView<Button>(it, R.id.btnDefaultToggle).text.toString() })
        save()
        assertEquals("B", prefs().getDefaultUrlEntry()!!.name)
    }

    @Test
    fun removingTheDefault_movesItToTheFirstRemainingEntry() {
        add("A", "a.test")
        add("B", "b.test")
        add("C", "c.test")
        // Moves the default to C and then removes B. C shifts to index 1 and keeps the mark.
        rowView<Button>(2, R.id.btnDefaultToggle).performClick()
        rowView<Button>(1, R.id.btnRemove).performClick()
        assertEquals("●", rowView<Button>(1, R.id.btnDefaultToggle).text.toString())
        // Removing C, the default, hands the mark to A, the first remaining row. A's id of 1 is
        // what gets saved as the default.
        rowView<Button>(1, R.id.btnRemove).performClick()
        assertEquals(1, rowCount())
        assertEquals("●", rowView<Button>(0, R.id.btnDefaultToggle).text.toString())
        save()
        assertEquals(listOf("A"), prefs().getUrls().map { it.name })
        assertEquals(1L, prefs().getDefaultId())
    }

    @Test
    fun tappingTheName_togglesDetailsWithControlsForTheType() {
        add("Site", "site.test")
        add("App", "com.example.app", app = true)
        assertEquals(View.GONE, rowView<View>(0, R.id.rowDetails).visibility)
        // Both rows are expanded so that the type-specific controls can be compared: web rows show
        // webControls and app rows show the launch button.
        rowView<TextView>(0, R.id.urlName).performClick()
        rowView<TextView>(1, R.id.urlName).performClick()
        assertEquals(View.VISIBLE, rowView<View>(0, R.id.rowDetails).visibility)
        assertEquals(View.VISIBLE, rowView<View>(0, R.id.webControls).visibility)
        assertEquals(View.GONE, rowView<View>(0, R.id.btnLaunchApp).visibility)
        assertEquals(View.GONE, rowView<View>(1, R.id.webControls).visibility)
        assertEquals(View.VISIBLE, rowView<View>(1, R.id.btnLaunchApp).visibility)
        // The expanded state survives a rebuild of the list.
        add("Other", "other.test")
        // Adding an entry rebuilds every row, yet row 0 is still expanded.
        assertEquals(View.VISIBLE, rowView<View>(0, R.id.rowDetails).visibility)
        rowView<TextView>(0, R.id.urlName).performClick()
        assertEquals(View.GONE, rowView<View>(0, R.id.rowDetails).visibility)
    }

    @Test
    fun testButton_reportsReachableServerErrorAndUnreachable() {
        // Port 0 lets the system pick a free port. The handler answers 200 for /ok and 503 for
        // every other path, with no body (-1).
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/ok") 200 else 503, -1)
            exchange.close()
        }
        server.start()
        // The socket is closed as soon as its port is read, so connections to that port are
        // expected to fail.
        val closedPort = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        try {
            add("Ok", "http://127.0.0.1:${server.address.port}/ok")
            add("Down", "http://127.0.0.1:${server.address.port}/down")
            add("Gone", "http://127.0.0.1:$closedPort/")
            val expected = listOf("✓ Reachable (200)", "✗ Server returned 503", "✗ Could not reach URL")
            for (i in 0..2) {
                rowView<Button>(i, R.id.btnTest).performClick()
                // The rows are tested one at a time, each waiting for its own status before the
                // next click.
                assertEquals(expected[i], awaitStatus(i))
            }
        } finally {
            // Stops the server even when an assertion fails, with no grace delay.
            server.stop(0)
        }
    }

    /**
     * Polls up to 200 times at 50 ms (about 10 s). Each pass first idles the main looper so that
     * results posted from the background check reach the view. On timeout it returns the current
     * text, so the caller's assertion reports it.
     */
    private fun awaitStatus(i: Int): String {
        val status = rowView<TextView>(i, R.id.rowStatus)
        repeat(200) {
            idle()
            if (status.text.toString() != "Checking…") return status.text.toString()
            Thread.sleep(50)
        }
        return status.text.toString()
    }

    @Test
    fun launchButton_startsTheAppOrSaysItIsMissing() {
        val component = android.content.ComponentName("com.example.music", "com.example.music.Main")
        // Registers a launcher activity for the first package only, so its launch intent resolves
        // and the second package's does not.
        shadowOf(settings.packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, android.content.IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }
        add("Music", "com.example.music", app = true)
        add("Gone", "com.example.gone", app = true)
        rowView<Button>(0, R.id.btnLaunchApp).performClick()
        assertEquals(component, shadowOf(settings).nextStartedActivity.component)
        rowView<Button>(1, R.id.btnLaunchApp).performClick()
        assertEquals("✗ App not installed on this device", rowView<TextView>(1, R.id.rowStatus).text.toString())
        // nextStartedActivity removes the activity it returns, so null here shows that the missing
        // app started nothing.
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun exceptionCheckboxes_listWebsitesOnlyAndAreSaved() {
        add("App", "com.example.app", app = true)
        val list = view<LinearLayout>(R.id.exceptionsListContainer)
        // App entries are left out of the exceptions list; with no websites it shows only this
        // hint.
        assertEquals("Add a URL first to mark it as an exception.", (list.getChildAt(0) as TextView).text.toString())
        add("Site", "site.test")
        add("Other", "other.test")
        // Two website rows replace the hint. Child 1 is "Other", and its CheckBox is the first
        // child of that row.
        assertEquals(2, list.childCount)
        ((list.getChildAt(1) as LinearLayout).getChildAt(0) as CheckBox).performClick()
        save()
        // Flags are stored in entry order (App, Site, Other), so only the third is true.
        assertEquals(listOf(false, false, true), prefs().getUrls().map { it.isException })
    }

    @Test
    fun advancedHeader_togglesContentAndTurnsTheChevron() {
        val content = view<View>(R.id.advancedContent)
        assertEquals(View.GONE, content.visibility)
        view<View>(R.id.advancedHeader).performClick()
        // Advances the clock 300 ms so the expand or collapse finishes before its end state is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(90f, view<TextView>(R.id.advancedChevron).rotation)
        view<View>(R.id.advancedHeader).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.GONE, content.visibility)
        assertEquals(0f, view<TextView>(R.id.advancedChevron).rotation)
    }

    @Test
    fun resolution_savesPresetsAndValidCustomSizesOnly() {
        add("Site", "site.test")
        val spinner = view<Spinner>(R.id.resolutionSpinner)
        // Preset index 2 is saved as "1280x720".
        spinner.setSelection(2)
        save()
        assertEquals("1280x720", prefs().getResolution())

        spinner.setSelection(5)
        // Idling lets the spinner's selection callback run, which shows the custom size row.
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.customResolutionRow).visibility)
        view<EditText>(R.id.customWidth).setText("0")
        view<EditText>(R.id.customHeight).setText("600")
        save()
        // A zero width is rejected, and the previously saved resolution stays unchanged.
        assertEquals("Enter a valid custom width and height", toast())
        assertEquals("1280x720", prefs().getResolution())

        view<EditText>(R.id.customWidth).setText("1024")
        save()
        assertEquals("1024x600", prefs().getResolution())
        // The stored "1024x600" string is read back as a width and height pair.
        assertEquals(Pair(1024, 600), prefs().getResolutionSize())
    }

    @Test
    fun password_needsTextWhenChosenAndClearsWithNoPassword() {
        add("Site", "site.test")
        view<RadioButton>(R.id.radioWithPassword).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.passwordFieldWrap).visibility)
        save()
        // Choosing a password with an empty field blocks the save, so no password is stored.
        assertEquals("Enter a password, or choose \"No password\"", toast())
        assertFalse(prefs().hasPassword())

        view<EditText>(R.id.passwordInput).setText("4321")
        save()
        assertTrue(prefs().verifyPassword("4321"))
        assertFalse(prefs().verifyPassword("1234"))

        // Switching back to "No password" hides the field, and the next save removes the stored
        // password.
        view<RadioButton>(R.id.radioNoPassword).performClick()
        assertEquals(View.GONE, view<View>(R.id.passwordFieldWrap).visibility)
        save()
        assertFalse(prefs().hasPassword())
    }

    @Test
    fun bootSwitch_asksForNotificationsAndShowsTheOverlayPermission() {
        add("Site", "site.test")
        view<Switch>(R.id.startAtBootSwitch).performClick()
        // Turning the switch on requests exactly one runtime permission, for notifications.
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(settings).lastRequestedPermission.requestedPermissions.single())
        assertEquals(View.VISIBLE, view<View>(R.id.btnGrantOverlay).visibility)
        view<Button>(R.id.btnGrantOverlay).performClick()
        val grant = shadowOf(settings).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.action)
        // The overlay settings screen is opened for this app's own package URI.
        assertEquals("package:com.fenvania.app", grant.dataString)

        ShadowSettings.setCanDrawOverlays(true)
        // Pausing and resuming makes the activity re-read the overlay permission, which is now
        // granted.
        controller.pause().resume()
        assertEquals("✓ Will launch straight into kiosk mode after boot.", view<TextView>(R.id.overlayStatus).text.toString())
        assertEquals(View.GONE, view<View>(R.id.btnGrantOverlay).visibility)
        save()
        assertTrue(prefs().isStartAtBootEnabled())
    }

    @Test
    fun save_refusesAnEmptyListAndWritesEverything() {
        save()
        // Saving with no entries is refused and leaves the stored list empty.
        assertEquals("Add at least one URL", toast())
        assertTrue(prefs().getUrls().isEmpty())
        add("Site", "site.test")
        save()
        assertEquals("Settings saved", toast())
        assertEquals(listOf(UrlEntry(1, "Site", "https://site.test")), prefs().getUrls())
        assertEquals(1L, prefs().getDefaultId())
        // With no choice made, the default resolution is the automatic preset.
        assertEquals(PrefsManager.RESOLUTION_AUTO, prefs().getResolution())
    }
}
