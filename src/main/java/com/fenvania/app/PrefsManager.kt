/*
 * Wraps one private SharedPreferences file holding the app's settings: a JSON-encoded list of URL
 * entries plus a default ID, a resolution string, the admin password, a boot flag and a
 * launch-pending flag. URL reads parse the JSON on every call. When no list is stored, a legacy
 * single-URL value is migrated into a one-entry list with ID 1, and that ID becomes the default.
 * The launch-pending flag is set before a launch and cleared after it, so finding it still set
 * means the previous launch did not finish.
 */
package com.fenvania.app

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

class PrefsManager(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ── Named URL list ────────────────────────────────────────────────────────

    fun getUrls(): List<UrlEntry> {
        // Nothing is cached, so a list written by saveUrls is visible to the very next call.
        val json = prefs.getString(KEY_URLS, null)
        if (json != null) {
            // A corrupt array, or any entry missing id, name or url, makes the whole result empty
            // rather than partial, and the legacy key is then not consulted.
            return try {
                val arr = JSONArray(json)
                (0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    UrlEntry(
                        id          = o.getLong("id"),
                        name        = o.getString("name"),
                        url         = o.getString("url"),
                        type        = if (o.has("type")) o.getString("type") else UrlEntry.TYPE_WEB,
                        isException = if (o.has("isException")) o.getBoolean("isException") else false
                    )
                }
            } catch (e: Exception) { emptyList() }
        }
        // Migrate from legacy single-url format
        val legacy = prefs.getString(KEY_URL_LEGACY, null)
        // A blank legacy value counts as absent.
        if (!legacy.isNullOrBlank()) {
            val entry = UrlEntry(1L, "Default", legacy)
            // Once the list key is written, later calls take the JSON path; the legacy key is left
            // in place but is no longer read.
            saveUrls(listOf(entry))
            setDefaultId(entry.id)
            return listOf(entry)
        }
        return emptyList()
    }

    fun saveUrls(list: List<UrlEntry>) {
        val arr = JSONArray()
        list.forEach { entry ->
            arr.put(JSONObject().apply {
                put("id", entry.id)
                put("name", entry.name)
                put("url", entry.url)
                put("type", entry.type)
                put("isException", entry.isException)
            })
        }
        // apply persists in the background, but the in-memory prefs update at once, so reads in
        // the same process see the new list immediately.
        prefs.edit().putString(KEY_URLS, arr.toString()).apply()
    }

    /**
     * -1 means no default has been chosen.
     */
    fun getDefaultId(): Long = prefs.getLong(KEY_DEFAULT_ID, -1L)

    fun setDefaultId(id: Long) =
        prefs.edit().putLong(KEY_DEFAULT_ID, id).apply()

    fun getDefaultUrlEntry(): UrlEntry? {
        val list = getUrls()
        if (list.isEmpty()) return null
        val defId = getDefaultId()
        // Falls back to the first entry when the default ID is unset or names a removed entry; for
        // example, IDs [3, 5] with a default of 4 return entry 3.
        return list.firstOrNull { it.id == defId } ?: list.first()
    }

    fun nextUrlId(): Long {
        val list = getUrls()
        // One past the highest ID, so IDs [2, 7] give 8 and an empty list gives 1; a freed ID is
        // reused only if it was the highest.
        return (list.maxOfOrNull { it.id } ?: 0L) + 1L
    }

    // ── Resolution ────────────────────────────────────────────────────────────

    fun getResolution(): String =
        prefs.getString(KEY_RESOLUTION, RESOLUTION_AUTO) ?: RESOLUTION_AUTO

    fun saveResolution(value: String) =
        prefs.edit().putString(KEY_RESOLUTION, value).apply()

    /**
     * Returns (width, height) if a fixed resolution is selected,
     * or null if "auto" is selected.
     */
    fun getResolutionSize(): Pair<Int, Int>? = parseResolution(getResolution())

    // ── Admin panel password ──────────────────────────────────────────────────
    // Stored as plain text in SharedPreferences

    fun getPassword(): String? =
        prefs.getString(KEY_PASSWORD, null).takeIf { !it.isNullOrEmpty() }

    fun hasPassword(): Boolean = !getPassword().isNullOrEmpty()

    fun savePassword(plainPassword: String) {
        prefs.edit().putString(KEY_PASSWORD, plainPassword).apply()
    }

    fun clearPassword() {
        // An empty string reads back as no password, because getPassword filters it out.
        prefs.edit().putString(KEY_PASSWORD, "").apply()
    }

    /**
     * Verify a password attempt against the stored password.
     * Returns true if no password is set (protection disabled) or if they match.
     */
    fun verifyPassword(attempt: String): Boolean {
        val stored = getPassword() ?: return true   // no password → allow access
        return stored == attempt
    }

    // ── Auto-start on boot ────────────────────────────────────────────────────

    fun isStartAtBootEnabled(): Boolean =
        prefs.getBoolean(KEY_START_AT_BOOT, false)

    fun setStartAtBoot(enabled: Boolean) =
        prefs.edit().putBoolean(KEY_START_AT_BOOT, enabled).apply()

    // ── Crash guard ───────────────────────────────────────────────────────────

    fun markLaunchAttempt() {
        // commit writes synchronously, so the flag is on disk before a crash during launch can
        // kill the process, which apply would not guarantee.
        prefs.edit().putBoolean(KEY_LAUNCH_PENDING, true).commit()
    }

    fun markLaunchSuccess() {
        prefs.edit().putBoolean(KEY_LAUNCH_PENDING, false).commit()
    }

    /**
     * A missing key counts as clean, so the first launch ever is treated as clean.
     */
    fun wasLastLaunchClean(): Boolean =
        !prefs.getBoolean(KEY_LAUNCH_PENDING, false)

    // ── Companion ─────────────────────────────────────────────────────────────

    companion object {
        private const val PREFS_NAME        = "fenvania_prefs"
        private const val KEY_URLS          = "urls"
        private const val KEY_URL_LEGACY    = "url"
        private const val KEY_DEFAULT_ID    = "default_url_id"
        private const val KEY_RESOLUTION    = "resolution"
        private const val KEY_PASSWORD      = "password"
        private const val KEY_START_AT_BOOT = "start_at_boot"
        private const val KEY_LAUNCH_PENDING = "launch_pending"
        const val RESOLUTION_AUTO           = "auto"

        /** The size that a resolution value names (the preview's extra too), or null for auto. */
        fun parseResolution(r: String): Pair<Int, Int>? {
            // Accepts only the form "WxH": "1920x1080" gives (1920, 1080), while "1920x",
            // "1920x1080x2" or "auto" give null; the numbers are not range-checked, so "0x0" gives
            // (0, 0).
            if (r == RESOLUTION_AUTO) return null
            val parts = r.split("x")
            if (parts.size != 2) return null
            val w = parts[0].toIntOrNull() ?: return null
            val h = parts[1].toIntOrNull() ?: return null
            return Pair(w, h)
        }
    }
}
