/*
 * Starts MainActivity after the device finishes booting, but only when the stored preferences
 * enable start-at-boot and at least one URL entry exists. It starts the activity directly when the
 * app holds overlay permission. Otherwise, or if that start throws, it posts a high-priority
 * notification whose full-screen intent and tap action both open the same activity, so the launch
 * still reaches the user.
 */
package com.fenvania.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat

class BootReceiver : BroadcastReceiver() {
    companion object {
        private const val CHANNEL_ID     = "fenvania_autostart"
        private const val NOTIFICATION_ID = 1001
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast delivered to this receiver is ignored.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return

        val prefs = PrefsManager(context)
        if (!prefs.isStartAtBootEnabled()) return
        // A null default entry means no URLs are stored, so boot does nothing until at least one
        // URL has been saved.
        if (prefs.getDefaultUrlEntry() == null) return

        val launchIntent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is required because a receiver's context has no task of its own to start an
            // activity in; CLEAR_TOP brings an existing MainActivity to the front instead of
            // stacking another copy above it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        if (canLaunchDirectly(context)) {
            try {
                context.startActivity(launchIntent)
                return
            } catch (_: Exception) {
                // fall through to notification
            }
        }

        postFullScreenLaunchNotification(context, launchIntent)
    }

    /**
     * Overlay permission is the only condition checked before trying a background activity start;
     * without it the notification path is used.
     */
    private fun canLaunchDirectly(context: Context): Boolean =
        Settings.canDrawOverlays(context)

    private fun postFullScreenLaunchNotification(context: Context, launchIntent: Intent) {
        val notifManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26 on; creating a channel whose ID already exists adds no
        // duplicate, so repeating this on every boot is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    "Kiosk auto-start",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }

        // Request code 0 with UPDATE_CURRENT makes each boot reuse and refresh the same
        // PendingIntent, and FLAG_IMMUTABLE is mandatory when targeting API 31 or later.
        val pi = PendingIntent.getActivity(
            context, 0, launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_view)
            .setContentTitle("FenvaNia")
            .setContentText("Starting kiosk mode…")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(pi, true)
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()

        // A fixed ID means a later boot replaces this notification rather than adding a second
        // one.
        notifManager.notify(NOTIFICATION_ID, notification)
    }
}
