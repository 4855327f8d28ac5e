package com.fenvania.app

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CrashLogTest {

    @Test
    fun uncaughtException_isSavedAndShownOnTheSettingsScreen() {
        val application = app()
        assertTrue(application is FenvaNiaApp)
        val before = Thread.getDefaultUncaughtExceptionHandler()
        var reached: Throwable? = null
        try {
            // As at a process start: the handler that is there before the app is created.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> reached = e }
            application.onCreate()
            val crash = IllegalStateException("kiosk broke")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertSame(crash, reached)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        val trace = CrashLogger.read(application)!!
        assertTrue(trace.startsWith("java.lang.IllegalStateException: kiosk broke"))

        openSettings()
        val dialog = latestDialog()!!
        assertEquals("FenvaNia crashed last time", shadowOf(dialog).title.toString())
        dialog.click(AlertDialog.BUTTON_POSITIVE)
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(trace, clipboard.primaryClip!!.getItemAt(0).text.toString())

        ShadowAlertDialog.reset()
        openSettings()
        latestDialog()!!.click(AlertDialog.BUTTON_NEGATIVE)
        assertNull(CrashLogger.read(application))
        ShadowAlertDialog.reset()
        openSettings()
        assertNull(latestDialog())
    }
}
