package com.fenvania.app

import android.app.AlertDialog
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Shared by the tests: the app's own prefs, the main looper, dialogs and toasts. */
fun app() = RuntimeEnvironment.getApplication()

fun prefs() = PrefsManager(app())

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

fun AlertDialog.click(button: Int) {
    getButton(button).performClick()
    idle()
}

/** Saves entries as the settings screen would, the first as default. */
fun saveEntries(vararg entries: UrlEntry) {
    prefs().saveUrls(entries.toList())
    prefs().setDefaultId(entries.first().id)
}

fun openSettings(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
