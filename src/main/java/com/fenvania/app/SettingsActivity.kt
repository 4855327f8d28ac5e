package com.fenvania.app

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.net.HttpURLConnection
import java.net.URL

/**
 * The settings/setup screen shown before kiosk mode starts.
 *
 * Responsibilities:
 *  - Let the user add multiple URLs (each either a website or an installed
 *    Android app), give them a short name, test their reachability, preview
 *    them, and pick which one is the default.
 *  - Let the user pick which website entries should be marked as exceptions.
 *  - Collapse the resolution/password settings under the advanced settings
 *    header, powered by a manual chevron + animation.
 *  - Save it all to [PrefsManager] and start kiosk mode.
 *
 * There's also a "check URL" button for website entries that does a quick
 * HTTP HEAD/GET in the background (never blocking the UI thread) to verify
 * reachability, and a "launch app" button that opens an app entry directly
 * so the user can confirm the package is installed and working.
 */
class SettingsActivity : AppCompatActivity() {

    companion object {
        /** Maximum number of quick-access entries a user can save. */
        private const val MAX_URLS = 10

        /** Maximum length of a quick-access entry's display name. */
        private const val MAX_NAME_LENGTH = 16

        /**
         * Request code for the runtime prompt that asks for the
         * `POST_NOTIFICATIONS` permission when the user turns on the
         * "Start at boot" switch (see [setupBootSwitch]).
         */
        private const val REQUEST_NOTIFICATIONS = 501
    }

    private lateinit var prefs: PrefsManager
    private lateinit var titleText: TextView
    private lateinit var urlListContainer: LinearLayout
    private lateinit var exceptionsListContainer: LinearLayout
    private lateinit var advancedHeader: LinearLayout
    private lateinit var advancedContent: LinearLayout
    private lateinit var advancedChevron: TextView
    private lateinit var resolutionSpinner: Spinner
    private lateinit var customResolutionRow: LinearLayout
    private lateinit var customWidth: EditText
    private lateinit var customHeight: EditText
    private lateinit var passwordModeGroup: RadioGroup
    private lateinit var passwordFieldWrap: View
    private lateinit var passwordInput: EditText
    private lateinit var startAtBootSwitch: Switch
    private lateinit var overlayStatus: TextView
    private lateinit var btnGrantOverlay: Button

    private var advancedExpanded = false

    /** Working copy of the quick-access list, kept in memory until save. */
    private val currentUrls = mutableListOf<UrlEntry>()

    /**
     * Ids (not indices) of entries whose detail rows are currently shown,
     * so the expanded state survives rebuilding the list UI.
     */
    private val expandedRowIds = mutableSetOf<Long>()

    /**
     * -1 means no default, used whenever the list is empty.
     */
    private var currentDefaultId: Long = -1L

    private val resolutionOptions = listOf(
        "Auto (device size)" to PrefsManager.RESOLUTION_AUTO,
        "1920 x 1080" to "1920x1080",
        "1280 x 720" to "1280x720",
        "1024 x 600" to "1024x600",
        "800 x 480" to "800x480",
        "Custom…" to "custom"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        prefs = PrefsManager(this)

        titleText = findViewById(R.id.titleText)
        urlListContainer = findViewById(R.id.urlListContainer)
        exceptionsListContainer = findViewById(R.id.exceptionsListContainer)
        advancedHeader = findViewById(R.id.advancedHeader)
        advancedContent = findViewById(R.id.advancedContent)
        advancedChevron = findViewById(R.id.advancedChevron)
        resolutionSpinner = findViewById(R.id.resolutionSpinner)
        customResolutionRow = findViewById(R.id.customResolutionRow)
        customWidth = findViewById(R.id.customWidth)
        customHeight = findViewById(R.id.customHeight)
        passwordModeGroup = findViewById(R.id.passwordModeGroup)
        passwordFieldWrap = findViewById(R.id.passwordFieldWrap)
        passwordInput = findViewById(R.id.passwordInput)

        startAtBootSwitch = findViewById(R.id.startAtBootSwitch)
        overlayStatus = findViewById(R.id.overlayStatus)
        btnGrantOverlay = findViewById(R.id.btnGrantOverlay)
        // The listener is attached before loadExistingSettings sets the switch, so restoring its
        // state goes through it.
        setupBootSwitch()

        setupTitle()
        setupResolutionSpinner()
        setupAdvancedToggle()
        setupPasswordModeToggle()
        loadExistingSettings()
        // Runs after loading, so the crash dialog opens over a fully populated screen.
        maybeShowCrashDialog()

        findViewById<Button>(R.id.btnAddUrl).setOnClickListener { showAddUrlDialog() }
        findViewById<Button>(R.id.btnSave).setOnClickListener { saveSettings(showToast = true) }
        findViewById<Button>(R.id.btnStartKiosk).setOnClickListener { startKiosk() }
    }

    private fun setupTitle() {
        val text = "FenvaNia"
        val sp = SpannableString(text)
        // Indices 0–4 cover "Wise" and 4 to the end cover "Kiosk", so changing the text means
        // changing these offsets.
        sp.setSpan(ForegroundColorSpan(getColor(R.color.text_primary)), 0, 4, 0)
        sp.setSpan(ForegroundColorSpan(getColor(R.color.accent)), 4, text.length, 0)
        titleText.text = sp
    }

    /**
     * Wires up the "Start at boot" switch. Turning it on asks for the
     * notification permission and shows whether the extra "draw over other
     * apps" permission needed for a straight-into-kiosk boot launch has been
     * granted yet — without it, boot only shows a notification instead.
     */
    private fun setupBootSwitch() {
        startAtBootSwitch.setOnCheckedChangeListener { _, checked ->
            if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                        REQUEST_NOTIFICATIONS
                    )
                }
            }
            updateOverlayStatus()
        }

        btnGrantOverlay.setOnClickListener {
            // Opens the overlay permission screen for this app.
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
        }
    }

    private fun canDrawOverlays(): Boolean {
        return Settings.canDrawOverlays(this)
    }

    private fun updateOverlayStatus() {
        // With the switch off, the status text and grant button are hidden whatever the permission
        // state.
        if (!startAtBootSwitch.isChecked) {
            overlayStatus.text = ""
            btnGrantOverlay.visibility = View.GONE
            return
        }
        if (canDrawOverlays()) {
            overlayStatus.text = "✓ Will launch straight into kiosk mode after boot."
            overlayStatus.setTextColor(getColor(R.color.accent))
            btnGrantOverlay.visibility = View.GONE
        } else {
            overlayStatus.text = "Without this permission, boot will only show a notification you have to tap."
            overlayStatus.setTextColor(getColor(R.color.text_faint))
            btnGrantOverlay.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-check after returning from the system settings screen so the
        // status text flips to "granted" right after the user grants it.
        updateOverlayStatus()
    }

    /**
     * Tapping the header toggles the advanced content open/closed and
     * rotates the chevron — no default Android spinner/expander involved.
     */
    private fun setupAdvancedToggle() {
        advancedHeader.setOnClickListener {
            advancedExpanded = !advancedExpanded
            advancedContent.visibility = if (advancedExpanded) View.VISIBLE else View.GONE
            // The chevron turns 90° when open and back to 0° when closed, over 150 ms.
            advancedChevron.animate().rotation(if (advancedExpanded) 90f else 0f).setDuration(150).start()
        }
    }

    private fun setupPasswordModeToggle() {
        // Only the "with password" radio shows the password field.
        passwordModeGroup.setOnCheckedChangeListener { _, checkedId ->
            passwordFieldWrap.visibility = if (checkedId == R.id.radioWithPassword) View.VISIBLE else View.GONE
        }
    }

    private fun setupResolutionSpinner() {
        val labels = resolutionOptions.map { it.first }
        resolutionSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, labels).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        resolutionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position indexes resolutionOptions directly, so labels and values
                // must stay in the same order.
                customResolutionRow.visibility = if (resolutionOptions[position].second == "custom") View.VISIBLE else View.GONE
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun loadExistingSettings() {
        currentUrls.clear()
        currentUrls.addAll(prefs.getUrls())
        currentDefaultId = prefs.getDefaultId()
        // A stored default that names no current entry falls back to the first entry, or -1 when
        // the list is empty.
        if (currentUrls.none { it.id == currentDefaultId }) {
            currentDefaultId = currentUrls.firstOrNull()?.id ?: -1L
        }
        refreshUrlListUi()

        val savedResolution = prefs.getResolution()
        val index = resolutionOptions.indexOfFirst { it.second == savedResolution }
        // A saved value matching no preset is treated as a custom size, and the fields are filled
        // only when getResolutionSize returns a pair.
        if (index < 0) {
            resolutionSpinner.setSelection(resolutionOptions.indexOfFirst { it.second == "custom" })
            prefs.getResolutionSize()?.let { (w, h) ->
                customWidth.setText(w.toString())
                customHeight.setText(h.toString())
            }
        } else {
            resolutionSpinner.setSelection(index)
        }

        if (prefs.hasPassword()) {
            passwordModeGroup.check(R.id.radioWithPassword)
            passwordFieldWrap.visibility = View.VISIBLE
            passwordInput.setText(prefs.getPassword())
        } else {
            passwordModeGroup.check(R.id.radioNoPassword)
            passwordFieldWrap.visibility = View.GONE
        }

        // The switch listener is already attached, so restoring true here runs it: on API 33+ it
        // may ask for the notification permission as the screen opens, and it refreshes the
        // overlay status.
        startAtBootSwitch.isChecked = prefs.isStartAtBootEnabled()
    }

    private fun refreshUrlListUi() {
        // Every rebuild discards all rows and recreates them from currentUrls, then rebuilds the
        // exceptions list too.
        urlListContainer.removeAllViews()
        for (entry in currentUrls) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_url, urlListContainer, false)

            val defaultBtn = row.findViewById<Button>(R.id.btnDefaultToggle)
            val isDefault = entry.id == currentDefaultId
            defaultBtn.text = if (isDefault) "●" else "○"
            defaultBtn.setTextColor(getColor(if (isDefault) R.color.accent else R.color.text_faint))
            // Rebuilding the whole list redraws every ●/○ marker so exactly one shows as default.
            defaultBtn.setOnClickListener {
                currentDefaultId = entry.id
                refreshUrlListUi()
            }

            // The name is also a tap target: tapping it expands/collapses
            // the URL and the per-entry launch/test controls.
            val urlName = row.findViewById<TextView>(R.id.urlName)
            val detailsWrap = row.findViewById<LinearLayout>(R.id.rowDetails)
            urlName.text = entry.name
            urlName.setOnClickListener {
                // Toggles only this row's details in place without rebuilding the list; the id set
                // keeps the state for the next rebuild.
                if (entry.id in expandedRowIds) expandedRowIds.remove(entry.id) else expandedRowIds.add(entry.id)
                detailsWrap.visibility = if (entry.id in expandedRowIds) View.VISIBLE else View.GONE
            }
            // Rebuilt rows restore their expanded state from the id set.
            detailsWrap.visibility = if (entry.id in expandedRowIds) View.VISIBLE else View.GONE

            row.findViewById<TextView>(R.id.urlAddress).text = entry.url
            row.findViewById<Button>(R.id.btnRemove).setOnClickListener {
                currentUrls.removeAll { it.id == entry.id }
                expandedRowIds.remove(entry.id)
                // Removing the default moves it to the first remaining entry, or -1 when none are
                // left.
                if (currentDefaultId == entry.id) {
                    currentDefaultId = currentUrls.firstOrNull()?.id ?: -1L
                }
                refreshUrlListUi()
            }

            // Only the controls relevant to this entry's type are shown:
            // websites get a connectivity check + in-app preview, apps get
            // a one-tap launch button (which doubles as a test of whether
            // the package is installed and works).
            val webControls = row.findViewById<LinearLayout>(R.id.webControls)
            val btnLaunchApp = row.findViewById<Button>(R.id.btnLaunchApp)
            val statusView = row.findViewById<TextView>(R.id.rowStatus)
            // Any type other than "app" gets the website controls.
            if (entry.type == UrlEntry.TYPE_APP) {
                webControls.visibility = View.GONE
                btnLaunchApp.visibility = View.VISIBLE
                btnLaunchApp.setOnClickListener { launchAppToTest(entry.url, statusView) }
            } else {
                webControls.visibility = View.VISIBLE
                btnLaunchApp.visibility = View.GONE
                row.findViewById<Button>(R.id.btnTest).setOnClickListener { testUrlConnectivity(entry.url, statusView) }
                row.findViewById<Button>(R.id.btnPreview).setOnClickListener { openPreview(entry.url) }
            }

            urlListContainer.addView(row)
        }
        refreshExceptionsUi()
    }

    /**
     * Rebuilds the exceptions checklist, one checkbox per website entry
     * (app entries are skipped). Kept in sync with list edits via
     * [refreshUrlListUi].
     */
    private fun refreshExceptionsUi() {
        exceptionsListContainer.removeAllViews()
        // Only website entries can be exceptions; an "app" entry never gets a checkbox.
        val webEntries = currentUrls.filter { it.type != UrlEntry.TYPE_APP }
        if (webEntries.isEmpty()) {
            exceptionsListContainer.addView(TextView(this).apply {
                text = "Add a URL first to mark it as an exception."
                setTextColor(getColor(R.color.text_faint))
                textSize = 12f
            })
            return
        }
        for (entry in webEntries) {
            exceptionsListContainer.addView(LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = (4 * resources.displayMetrics.density).toInt() }

                addView(CheckBox(context).apply {
                    isChecked = entry.isException
                    buttonTintList = android.content.res.ColorStateList.valueOf(getColor(R.color.accent))
                    setOnCheckedChangeListener { _, checked ->
                        val i = currentUrls.indexOfFirst { it.id == entry.id }
                        if (i >= 0) currentUrls[i] = currentUrls[i].copy(isException = checked)
                    }
                })
                addView(TextView(context).apply {
                    text = entry.name
                    setTextColor(getColor(R.color.text_primary))
                    textSize = 13.5f
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                })
            })
        }
    }

    /**
     * Launches an installed app by package name. A null launch intent
     * means the package either isn't installed or isn't launchable (e.g.
     * a service-only package), which is surfaced in the row's status line
     * instead of silently doing nothing.
     */
    private fun launchAppToTest(packageName: String, statusView: TextView) {
        // A null intent covers both a missing package and one with no launcher activity.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            statusView.text = ""
            startActivity(intent)
        } else {
            statusView.text = "✗ App not installed on this device"
            statusView.setTextColor(getColor(R.color.danger))
        }
    }

    /**
     * Cheap sanity check that a typed package name looks like one:
     * dot-separated segments, no spaces, no URL scheme. Catches typos
     * like pasted "https://…" without trying to guarantee installation
     * (that's what [launchAppToTest] is for).
     */
    private fun looksLikePackageName(input: String): Boolean {
        val trimmed = input.trim()
        // A scheme or a space rules the input out before it is split.
        if (trimmed.contains("://") || trimmed.contains(" ")) return false
        val parts = trimmed.split(".")
        // Needs two or more non-empty segments, each starting with a letter and holding only
        // letters, digits or '_': "com.spotify.music" passes, while "spotify", "com..music" and
        // "1com.app" fail.
        return parts.size >= 2 && parts.all { it.isNotEmpty() && it[0].isLetter() && it.all { c -> c.isLetterOrDigit() || c == '_' } }
    }

    /**
     * Single dialog for the whole "Add" flow: a type toggle (Website /
     * App), a display-name field, and an address field that relabels
     * itself based on the chosen type.
     */
    private fun showAddUrlDialog() {
        // The limit is checked only when the dialog opens.
        if (currentUrls.size >= MAX_URLS) {
            Toast.makeText(this, "You can save up to $MAX_URLS URLs", Toast.LENGTH_SHORT).show()
            return
        }
        val pad = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, 0)
        }
        val typeToggle = RadioGroup(this).apply { orientation = LinearLayout.HORIZONTAL }
        val webRadio = RadioButton(this).apply { text = "Website"; id = View.generateViewId(); isChecked = true }
        val appRadio = RadioButton(this).apply { text = "App"; id = View.generateViewId() }
        typeToggle.addView(webRadio)
        typeToggle.addView(appRadio)

        val nameInput = EditText(this).apply {
            hint = "Name (e.g. Home screen)"
            filters = arrayOf(InputFilter.LengthFilter(MAX_NAME_LENGTH))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (10 * resources.displayMetrics.density).toInt() }
        }
        val addressInput = EditText(this).apply {
            hint = "https://example.com"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (10 * resources.displayMetrics.density).toInt() }
        }
        typeToggle.setOnCheckedChangeListener { _, checkedId ->
            addressInput.hint = if (checkedId == appRadio.id) "Package name (e.g. com.spotify.music)" else "https://example.com"
        }

        content.addView(typeToggle)
        content.addView(nameInput)
        content.addView(addressInput)

        AlertDialog.Builder(this)
            .setTitle("Add URL")
            .setView(content)
            .setPositiveButton("Add") { dialog, _ ->
                val isApp = typeToggle.checkedRadioButtonId == appRadio.id
                val name = nameInput.text.toString().trim()
                val address = addressInput.text.toString().trim()
                if (isApp) {
                    if (address.isEmpty() || !looksLikePackageName(address)) {
                        Toast.makeText(this, "Enter a valid package name, e.g. com.spotify.music", Toast.LENGTH_LONG).show()
                    } else {
                        addEntry(name, address, UrlEntry.TYPE_APP)
                    }
                } else {
                    val fixed = normalizeUrl(address)
                    if (fixed == null) {
                        Toast.makeText(this, "Enter a valid URL", Toast.LENGTH_SHORT).show()
                    } else {
                        addEntry(name, fixed, UrlEntry.TYPE_WEB)
                    }
                }
                // The dialog closes after either outcome; invalid input only shows a toast.
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun addEntry(name: String, url: String, type: String) {
        // A blank name becomes "Page N" where N is the size after adding: with two entries saved
        // the new one is "Page 3".
        val finalName = name.ifEmpty { "Page ${currentUrls.size + 1}" }
        // Ids are one more than the largest id still in the list, so they are unique only among
        // current entries: with ids 1, 2, 3 the new id is 4, but after removing 3 the next one is
        // 3 again. Removal also drops the id from expandedRowIds, so a reused id does not start
        // expanded.
        val newId = (currentUrls.maxOfOrNull { it.id } ?: 0L) + 1L
        val entry = UrlEntry(newId, finalName, url, type)
        currentUrls.add(entry)
        // The first ever entry becomes the default automatically, anything
        // added later leaves the existing default alone (the user can
        // change it with the ○ button).
        if (currentUrls.size == 1) currentDefaultId = newId
        refreshUrlListUi()
    }

    /** Adds https:// when no http(s) scheme is given; returns null for blank input. */
    private fun normalizeUrl(raw: String): String? {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null
        return if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            trimmed
        } else {
            "https://$trimmed"
        }
    }

    /**
     * Runs a HEAD request in the background to check the URL is reachable,
     * falling back to GET when HEAD gets no response code. The result is
     * shown in the row's inline status line.
     */
    private fun testUrlConnectivity(url: String, statusView: TextView) {
        statusView.text = "Checking…"
        statusView.setTextColor(getColor(R.color.text_dim))

        // Network work stays off the UI thread; the result is posted back with runOnUiThread
        // because views may only be touched there.
        Thread {
            // HEAD runs first; GET is tried only when HEAD throws and so yields null. An HTTP
            // error code from HEAD is reported as-is without a GET retry.
            val responseCode = checkUrl(url, "HEAD") ?: checkUrl(url, "GET")
            runOnUiThread {
                // 200–399 counts as reachable; redirects are followed first, so a 3xx shows only
                // when it is not followed.
                if (responseCode != null && responseCode in 200..399) {
                    statusView.text = "✓ Reachable ($responseCode)"
                    statusView.setTextColor(getColor(R.color.accent))
                } else if (responseCode != null) {
                    statusView.text = "✗ Server returned $responseCode"
                    statusView.setTextColor(getColor(R.color.danger))
                } else {
                    statusView.text = "✗ Could not reach URL"
                    statusView.setTextColor(getColor(R.color.danger))
                }
            }
        }.start()
    }

    private fun checkUrl(url: String, method: String): Int? {
        return try {
            // Each attempt waits up to 6 s to connect and 6 s to read, so with the GET fallback
            // the status can stay at "Checking…" for roughly twice that.
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = 6000
                readTimeout = 6000
                instanceFollowRedirects = true
            }
            val code = connection.responseCode
            connection.disconnect()
            code
        } catch (e: Exception) {
            null
        }
    }

    private fun openPreview(url: String) {
        val resolution = currentResolutionValue()
        try {
            startActivity(
                Intent(this, PreviewActivity::class.java)
                    .putExtra("extra_url", url)
                    .putExtra("extra_resolution", resolution)
            )
        } catch (e: Exception) {
            Toast.makeText(this, "Couldn't open preview: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Unlike saveSettings, which refuses an invalid custom size, the preview quietly falls back to
     * "auto". A valid custom size gives "1280x720" for width 1280 and height 720.
     */
    private fun currentResolutionValue(): String {
        // An out-of-range or absent selection falls back to "auto".
        val selected = resolutionOptions.getOrNull(resolutionSpinner.selectedItemPosition)?.second ?: PrefsManager.RESOLUTION_AUTO
        if (selected == "custom") {
            val w = customWidth.text.toString().toIntOrNull()
            val h = customHeight.text.toString().toIntOrNull()
            if (w != null && h != null && w > 0 && h > 0) return "${w}x${h}"
            return PrefsManager.RESOLUTION_AUTO
        }
        return selected
    }

    /**
     * Persists every setting. Returns true on success, so [startKiosk] can
     * decide whether to launch kiosk mode without duplicating validation.
     */
    private fun saveSettings(showToast: Boolean): Boolean {
        if (currentUrls.isEmpty()) {
            Toast.makeText(this, "Add at least one URL", Toast.LENGTH_SHORT).show()
            return false
        }
        // The URL list and default are written before the resolution and password checks below, so
        // a false return can still leave them stored.
        prefs.saveUrls(currentUrls)
        prefs.setDefaultId(currentDefaultId)

        val selectedIndex = resolutionSpinner.selectedItemPosition
        val selectedValue = resolutionOptions.getOrNull(selectedIndex)?.second ?: PrefsManager.RESOLUTION_AUTO
        if (selectedValue == "custom") {
            val w = customWidth.text.toString().toIntOrNull()
            val h = customHeight.text.toString().toIntOrNull()
            if (w == null || h == null || w <= 0 || h <= 0) {
                Toast.makeText(this, "Enter a valid custom width and height", Toast.LENGTH_SHORT).show()
                return false
            }
            prefs.saveResolution("${w}x${h}")
        } else {
            prefs.saveResolution(selectedValue)
        }

        // Any selection other than "No password" requires a non-empty password.
        if (passwordModeGroup.checkedRadioButtonId == R.id.radioNoPassword) {
            prefs.clearPassword()
        } else {
            val pwd = passwordInput.text.toString()
            if (pwd.isEmpty()) {
                Toast.makeText(this, "Enter a password, or choose \"No password\"", Toast.LENGTH_SHORT).show()
                return false
            }
            prefs.savePassword(pwd)
        }

        prefs.setStartAtBoot(startAtBootSwitch.isChecked)

        if (showToast) Toast.makeText(this, "Settings saved", Toast.LENGTH_SHORT).show()
        return true
    }

    private fun startKiosk() {
        // Kiosk mode starts only after every setting has been written; a failed save keeps the
        // user here.
        if (!saveSettings(showToast = false)) return
        try {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing keeps this screen out of the back stack once kiosk mode starts.
            finish()
        } catch (e: Exception) {
            Toast.makeText(this, "Couldn't start kiosk mode: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * If the previous session died with a recorded crash, show the full
     * stack trace in a dialog so there's something concrete to read,
     * copy, or report.
     */
    private fun maybeShowCrashDialog() {
        val report = CrashLogger.read(this) ?: return

        val scroll = ScrollView(this)
        scroll.addView(TextView(this).apply {
            text = report
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 12f
            // These paddings are raw pixels, not density-scaled.
            setPadding(32, 32, 32, 32)
            setTextIsSelectable(true)
        })
        // The scroll area is 400 dp tall so long stack traces scroll inside the dialog.
        scroll.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (400 * resources.displayMetrics.density).toInt()
        )

        AlertDialog.Builder(this)
            .setTitle("FenvaNia crashed last time")
            .setView(scroll)
            .setPositiveButton("Copy") { _, _ ->
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("FenvaNia crash", report))
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Dismiss") { dialog, _ ->
                CrashLogger.clear(this)
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }
}
