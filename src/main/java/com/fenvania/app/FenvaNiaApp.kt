/*
 * At app start, installs a process-wide uncaught-exception handler that saves the stack trace
 * through CrashLogger and then passes the exception on to whatever handler was installed before
 * it.
 */
package com.fenvania.app

import android.app.Application

class FenvaNiaApp : Application() {

    override fun onCreate() {
        super.onCreate()
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                CrashLogger.save(this, throwable.stackTraceToString())
            } catch (_: Exception) {}
            // Chaining to the earlier handler keeps the platform's normal crash handling; the call
            // is skipped when no earlier handler existed.
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }
}
