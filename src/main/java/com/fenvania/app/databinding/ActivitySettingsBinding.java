/*
 * Binds the views of the activity_settings layout, whose root is a ScrollView, to typed final
 * fields covering URL and exception list containers, password controls, resolution inputs, a boot
 * switch, an overlay status line and action buttons. inflate loads the layout and passes the root
 * to bind. bind resolves each child id in a fixed order, each lookup cast to the field's widget
 * class. The first id it cannot find ends the call with a NullPointerException from missing. Only
 * a fully resolved set of views reaches the private constructor, so a returned binding never holds
 * a null field. Nothing here adds behaviour to the views; listeners and state belong to whichever
 * code holds the binding.
 */
package com.fenvania.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenvania.app.R;

/** View binding for activity_settings.xml. */
public final class ActivitySettingsBinding implements ViewBinding {

    /**
     * Unlike the activity layouts above, the root gets no public field of its own. It is reachable
     * only through getRoot, typed as ScrollView.
     */
    private final ScrollView rootView;
    public final TextView advancedChevron;
    public final LinearLayout advancedContent;
    public final LinearLayout advancedHeader;
    public final Button btnAddUrl;
    public final Button btnGrantOverlay;
    public final Button btnSave;
    public final Button btnStartKiosk;
    public final EditText customHeight;
    public final LinearLayout customResolutionRow;
    public final EditText customWidth;
    public final LinearLayout exceptionsListContainer;
    public final TextView overlayStatus;
    /**
     * passwordFieldWrap and passwordInput come from the Material components library, so the layout
     * must use those exact classes or the assignment in bind fails its cast.
     */
    public final TextInputLayout passwordFieldWrap;
    public final TextInputEditText passwordInput;
    public final RadioGroup passwordModeGroup;
    public final RadioButton radioNoPassword;
    public final RadioButton radioWithPassword;
    public final Spinner resolutionSpinner;
    /**
     * This is the framework android.widget.Switch, not a compat or Material switch, and the
     * layout's view must be that class or a subclass.
     */
    public final Switch startAtBootSwitch;
    public final TextView titleText;
    public final LinearLayout urlListContainer;

    /**
     * Only bind calls this, passing views already checked non-null. Arguments are matched by
     * position, so adding a view means keeping bind's call and this list in the same order.
     */
    private ActivitySettingsBinding(ScrollView rootView, TextView advancedChevron, LinearLayout advancedContent, LinearLayout advancedHeader, Button btnAddUrl, Button btnGrantOverlay, Button btnSave, Button btnStartKiosk, EditText customHeight, LinearLayout customResolutionRow, EditText customWidth, LinearLayout exceptionsListContainer, TextView overlayStatus, TextInputLayout passwordFieldWrap, TextInputEditText passwordInput, RadioGroup passwordModeGroup, RadioButton radioNoPassword, RadioButton radioWithPassword, Spinner resolutionSpinner, Switch startAtBootSwitch, TextView titleText, LinearLayout urlListContainer) {
        this.rootView = rootView;
        this.advancedChevron = advancedChevron;
        this.advancedContent = advancedContent;
        this.advancedHeader = advancedHeader;
        this.btnAddUrl = btnAddUrl;
        this.btnGrantOverlay = btnGrantOverlay;
        this.btnSave = btnSave;
        this.btnStartKiosk = btnStartKiosk;
        this.customHeight = customHeight;
        this.customResolutionRow = customResolutionRow;
        this.customWidth = customWidth;
        this.exceptionsListContainer = exceptionsListContainer;
        this.overlayStatus = overlayStatus;
        this.passwordFieldWrap = passwordFieldWrap;
        this.passwordInput = passwordInput;
        this.passwordModeGroup = passwordModeGroup;
        this.radioNoPassword = radioNoPassword;
        this.radioWithPassword = radioWithPassword;
        this.resolutionSpinner = resolutionSpinner;
        this.startAtBootSwitch = startAtBootSwitch;
        this.titleText = titleText;
        this.urlListContainer = urlListContainer;
    }

    /**
     * The return type is narrowed from View to ScrollView, so callers can scroll without a cast.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes produce no LayoutParams and the returned
     * ScrollView is not attached to anything.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the ScrollView itself;
        // attaching is done by addView instead. That makes a non-null parent a precondition when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view whose id is present but whose class is wrong is not caught by the null checks. The
     * generic return of findChildViewById is cast at each assignment, so such a view fails with
     * ClassCastException instead.
     */
    public static ActivitySettingsBinding bind(View rootView) {
        int id;
        // Reusing one id variable lets every failed check pass the id it just tried to missing.
        // For example, if every view before customWidth exists, the message names customWidth and
        // no later id is tried.
        id = R.id.advancedChevron;
        TextView advancedChevron = ViewBindings.findChildViewById(rootView, id);
        if (advancedChevron == null) {
            return missing(rootView, id);
        }
        id = R.id.advancedContent;
        LinearLayout advancedContent = ViewBindings.findChildViewById(rootView, id);
        if (advancedContent == null) {
            return missing(rootView, id);
        }
        id = R.id.advancedHeader;
        LinearLayout advancedHeader = ViewBindings.findChildViewById(rootView, id);
        if (advancedHeader == null) {
            return missing(rootView, id);
        }
        id = R.id.btnAddUrl;
        Button btnAddUrl = ViewBindings.findChildViewById(rootView, id);
        if (btnAddUrl == null) {
            return missing(rootView, id);
        }
        id = R.id.btnGrantOverlay;
        Button btnGrantOverlay = ViewBindings.findChildViewById(rootView, id);
        if (btnGrantOverlay == null) {
            return missing(rootView, id);
        }
        id = R.id.btnSave;
        Button btnSave = ViewBindings.findChildViewById(rootView, id);
        if (btnSave == null) {
            return missing(rootView, id);
        }
        id = R.id.btnStartKiosk;
        Button btnStartKiosk = ViewBindings.findChildViewById(rootView, id);
        if (btnStartKiosk == null) {
            return missing(rootView, id);
        }
        // Width and height are separate EditText views, bound independently of
        // customResolutionRow; the binding does not tie their visibility or contents together.
        id = R.id.customHeight;
        EditText customHeight = ViewBindings.findChildViewById(rootView, id);
        if (customHeight == null) {
            return missing(rootView, id);
        }
        id = R.id.customResolutionRow;
        LinearLayout customResolutionRow = ViewBindings.findChildViewById(rootView, id);
        if (customResolutionRow == null) {
            return missing(rootView, id);
        }
        id = R.id.customWidth;
        EditText customWidth = ViewBindings.findChildViewById(rootView, id);
        if (customWidth == null) {
            return missing(rootView, id);
        }
        id = R.id.exceptionsListContainer;
        LinearLayout exceptionsListContainer = ViewBindings.findChildViewById(rootView, id);
        if (exceptionsListContainer == null) {
            return missing(rootView, id);
        }
        id = R.id.overlayStatus;
        TextView overlayStatus = ViewBindings.findChildViewById(rootView, id);
        if (overlayStatus == null) {
            return missing(rootView, id);
        }
        id = R.id.passwordFieldWrap;
        TextInputLayout passwordFieldWrap = ViewBindings.findChildViewById(rootView, id);
        if (passwordFieldWrap == null) {
            return missing(rootView, id);
        }
        id = R.id.passwordInput;
        TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
        if (passwordInput == null) {
            return missing(rootView, id);
        }
        // The group and its two radio buttons are looked up separately by id. Being found here
        // does not prove the buttons sit inside that group in the layout.
        id = R.id.passwordModeGroup;
        RadioGroup passwordModeGroup = ViewBindings.findChildViewById(rootView, id);
        if (passwordModeGroup == null) {
            return missing(rootView, id);
        }
        id = R.id.radioNoPassword;
        RadioButton radioNoPassword = ViewBindings.findChildViewById(rootView, id);
        if (radioNoPassword == null) {
            return missing(rootView, id);
        }
        id = R.id.radioWithPassword;
        RadioButton radioWithPassword = ViewBindings.findChildViewById(rootView, id);
        if (radioWithPassword == null) {
            return missing(rootView, id);
        }
        id = R.id.resolutionSpinner;
        Spinner resolutionSpinner = ViewBindings.findChildViewById(rootView, id);
        if (resolutionSpinner == null) {
            return missing(rootView, id);
        }
        id = R.id.startAtBootSwitch;
        Switch startAtBootSwitch = ViewBindings.findChildViewById(rootView, id);
        if (startAtBootSwitch == null) {
            return missing(rootView, id);
        }
        id = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            return missing(rootView, id);
        }
        id = R.id.urlListContainer;
        LinearLayout urlListContainer = ViewBindings.findChildViewById(rootView, id);
        if (urlListContainer == null) {
            return missing(rootView, id);
        }
        // The cast to ScrollView throws ClassCastException if the layout's root element is some
        // other class, even when every child id was found.
        return new ActivitySettingsBinding((ScrollView) rootView, advancedChevron, advancedContent, advancedHeader,
            btnAddUrl, btnGrantOverlay, btnSave, btnStartKiosk, customHeight, customResolutionRow, customWidth,
            exceptionsListContainer, overlayStatus, passwordFieldWrap, passwordInput, passwordModeGroup,
            radioNoPassword, radioWithPassword, resolutionSpinner, startAtBootSwitch, titleText, urlListContainer);
    }

    /**
     * This never returns normally. Its return type exists only so bind can use return missing(...)
     * at each failed lookup.
     */
    private static ActivitySettingsBinding missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
