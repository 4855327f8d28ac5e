/*
 * Keeps a single crash trace in a private app file. Each save overwrites the previous trace, read
 * returns null when the file is missing, unreadable or blank, and clear deletes the file.
 */
package com.fenvania.app

import android.content.Context

import kotlin.text.Charsets

object CrashLogger {
    private const val FILE_NAME = "last_crash.txt"

    fun save(context: Context, trace: String) {
        try {
            // MODE_PRIVATE truncates the file, so only the latest trace survives; write errors are
            // swallowed, so a save can fail without any notice.
            context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE).use { out ->
                out.write(trace.toByteArray(Charsets.UTF_8))
                out.flush()
            }
        } catch (_: Exception) {}
    }

    fun read(context: Context): String? {
        return try {
            context.openFileInput(FILE_NAME).bufferedReader().use { it.readText() }
                .takeIf { it.isNotBlank() }
        } catch (_: Exception) { null }
    }

    fun clear(context: Context) {
        context.deleteFile(FILE_NAME)
    }
}
