package com.fenvania.app

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {

    private val kiosk = ComponentName(app(), MainActivity::class.java)

    private fun notifications() =
        shadowOf(app().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun boot() {
        app().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().packageName))
        idle()
    }

    private fun assertNothingHappens() {
        assertNull(shadowOf(app()).nextStartedActivity)
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun boot_withOverlayPermission_startsTheKiosk() {
        saveEntries(UrlEntry(1, "Site", "https://site.test"))
        prefs().setStartAtBoot(true)
        ShadowSettings.setCanDrawOverlays(true)
        boot()
        val started = shadowOf(app()).nextStartedActivity
        assertEquals(kiosk, started.component)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun boot_withoutOverlayPermission_postsTheFullScreenNotification() {
        saveEntries(UrlEntry(1, "Site", "https://site.test"))
        prefs().setStartAtBoot(true)
        boot()
        assertNull(shadowOf(app()).nextStartedActivity)
        val notification = notifications().single()
        assertEquals("Starting kiosk mode…", shadowOf(notification).contentText)
        assertEquals(kiosk, shadowOf(notification.fullScreenIntent).savedIntent.component)
        assertEquals(kiosk, shadowOf(notification.contentIntent).savedIntent.component)
    }

    @Test
    fun boot_doesNothingForOtherActionsSwitchOffOrNoEntry() {
        ShadowSettings.setCanDrawOverlays(true)
        prefs().setStartAtBoot(true)
        boot()
        assertNothingHappens()

        saveEntries(UrlEntry(1, "Site", "https://site.test"))
        // The manifest's filter lets only the boot broadcast through; the receiver checks it too.
        BootReceiver().onReceive(app(), Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED))
        assertNothingHappens()

        prefs().setStartAtBoot(false)
        boot()
        assertNothingHappens()
    }
}
