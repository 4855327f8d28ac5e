/*
 * Binds the views of the activity_main layout to typed, final fields, so callers reach the web
 * view, menu panel, buttons, spinner and overlay views without repeated lookups. Either inflate
 * overload loads the layout and passes its root to bind. bind looks up each required child by id
 * and throws through missing at the first one it cannot find; otherwise it passes every view to
 * the private constructor. Because only bind builds an instance, every public field of a returned
 * binding is non-null and points into the same inflated tree.
 */
package com.fenvania.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvania.app.R;

/** View binding for activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {

    /**
     * This is the same object as rootContainer. It is private so the root is reached through
     * getRoot, whose return type is narrowed to FrameLayout.
     */
    private final FrameLayout rootView;
    public final FrameLayout rootContainer;
    public final FrameLayout webViewContainer;
    public final WebView webView;
    public final LinearLayout menuPanel;
    public final Button btnExit;
    public final ImageButton btnReload;
    public final ImageButton btnSwitchUrl;
    public final ImageButton btnSettings;
    public final ProgressBar loadingSpinner;
    public final View scrim;
    public final View swipeCatcher;

    /**
     * The constructor is private, so the null checks in bind hold for every instance. The call in
     * bind must match this parameter order, which is not the field order.
     */
    private ActivityMainBinding(FrameLayout rootView, Button btnExit, ImageButton btnReload, ImageButton btnSettings, ImageButton btnSwitchUrl, ProgressBar loadingSpinner, LinearLayout menuPanel, FrameLayout rootContainer, View scrim, View swipeCatcher, WebView webView, FrameLayout webViewContainer) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.btnReload = btnReload;
        this.btnSettings = btnSettings;
        this.btnSwitchUrl = btnSwitchUrl;
        this.loadingSpinner = loadingSpinner;
        this.menuPanel = menuPanel;
        this.rootContainer = rootContainer;
        this.scrim = scrim;
        this.swipeCatcher = swipeCatcher;
        this.webView = webView;
        this.webViewContainer = webViewContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have no parent to build LayoutParams from, and
     * the root is left unattached.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned root is the layout's own FrameLayout
        // rather than the parent, while parent still supplies LayoutParams. If attachToParent is
        // true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        int id;
        // Lookups run in a fixed order and the first absent id wins. If btnExit is found but
        // btnReload is not, the exception names btnReload and the later ids are never checked.
        id = R.id.btnExit;
        Button btnExit = ViewBindings.findChildViewById(rootView, id);
        if (btnExit == null) {
            return missing(rootView, id);
        }
        id = R.id.btnReload;
        ImageButton btnReload = ViewBindings.findChildViewById(rootView, id);
        if (btnReload == null) {
            return missing(rootView, id);
        }
        id = R.id.btnSettings;
        ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
        if (btnSettings == null) {
            return missing(rootView, id);
        }
        id = R.id.btnSwitchUrl;
        ImageButton btnSwitchUrl = ViewBindings.findChildViewById(rootView, id);
        if (btnSwitchUrl == null) {
            return missing(rootView, id);
        }
        id = R.id.loadingSpinner;
        ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
        if (loadingSpinner == null) {
            return missing(rootView, id);
        }
        id = R.id.menuPanel;
        LinearLayout menuPanel = ViewBindings.findChildViewById(rootView, id);
        if (menuPanel == null) {
            return missing(rootView, id);
        }
        // The root is not looked up by id, because findChildViewById searches only beneath
        // rootView. The cast throws ClassCastException if the layout's root is not a FrameLayout.
        FrameLayout rootContainer = (FrameLayout) rootView;
        id = R.id.scrim;
        View scrim = ViewBindings.findChildViewById(rootView, id);
        if (scrim == null) {
            return missing(rootView, id);
        }
        id = R.id.swipeCatcher;
        View swipeCatcher = ViewBindings.findChildViewById(rootView, id);
        if (swipeCatcher == null) {
            return missing(rootView, id);
        }
        id = R.id.webView;
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            return missing(rootView, id);
        }
        id = R.id.webViewContainer;
        FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (webViewContainer == null) {
            return missing(rootView, id);
        }
        return new ActivityMainBinding((FrameLayout) rootView, btnExit, btnReload, btnSettings, btnSwitchUrl,
            loadingSpinner, menuPanel, rootContainer, scrim, swipeCatcher, webView, webViewContainer);
    }

    /**
     * Declared to return the binding type only so each check can read return missing(...); it
     * never returns normally.
     */
    private static ActivityMainBinding missing(View rootView, int id) {
        // getResourceName gives the package:type/entry form, so the message names exactly which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
