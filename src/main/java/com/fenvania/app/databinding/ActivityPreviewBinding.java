/*
 * Binds the views of the activity_preview layout to typed fields: a close button, a spinner, a web
 * view and its container, plus the root FrameLayout exposed as previewRoot. The inflate overloads
 * load the layout and hand the root to bind. bind checks each child id in turn and throws a
 * NullPointerException naming the first absent id. Only bind calls the private constructor, so
 * every field of a returned binding is non-null.
 */
package com.fenvania.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvania.app.R;

/** View binding for activity_preview.xml. */
public final class ActivityPreviewBinding implements ViewBinding {

    /**
     * This holds the same object as previewRoot; getRoot returns it typed as FrameLayout.
     */
    private final FrameLayout rootView;
    public final Button btnClosePreview;
    public final FrameLayout previewRoot;
    public final ProgressBar previewSpinner;
    public final WebView previewWebView;
    public final FrameLayout previewWebViewContainer;

    private ActivityPreviewBinding(FrameLayout rootView, Button btnClosePreview, FrameLayout previewRoot, ProgressBar previewSpinner, WebView previewWebView, FrameLayout previewWebViewContainer) {
        this.rootView = rootView;
        this.btnClosePreview = btnClosePreview;
        this.previewRoot = previewRoot;
        this.previewSpinner = previewSpinner;
        this.previewWebView = previewWebView;
        this.previewWebViewContainer = previewWebViewContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the layout's own root is what gets bound.
        // When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPreviewBinding bind(View rootView) {
        int id;
        id = R.id.btnClosePreview;
        Button btnClosePreview = ViewBindings.findChildViewById(rootView, id);
        if (btnClosePreview == null) {
            return missing(rootView, id);
        }
        // The root is cast rather than searched for, since the child search does not match
        // rootView itself. A non-FrameLayout root throws ClassCastException.
        FrameLayout previewRoot = (FrameLayout) rootView;
        id = R.id.previewSpinner;
        ProgressBar previewSpinner = ViewBindings.findChildViewById(rootView, id);
        if (previewSpinner == null) {
            return missing(rootView, id);
        }
        id = R.id.previewWebView;
        WebView previewWebView = ViewBindings.findChildViewById(rootView, id);
        if (previewWebView == null) {
            return missing(rootView, id);
        }
        id = R.id.previewWebViewContainer;
        FrameLayout previewWebViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (previewWebViewContainer == null) {
            return missing(rootView, id);
        }
        return new ActivityPreviewBinding((FrameLayout) rootView, btnClosePreview, previewRoot, previewSpinner,
            previewWebView, previewWebViewContainer);
    }

    /**
     * This method always throws. Its return type only lets bind write return missing(...), and the
     * message carries the full resource name of the absent id.
     */
    private static ActivityPreviewBinding missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
