/*
 * Binds the views of the item_url layout, a LinearLayout row, to typed fields: name, address and
 * status text, five buttons, and two nested LinearLayouts. Each inflate call produces a new row,
 * so several bindings can live at once, each with its own views. bind resolves the ten child ids
 * in a fixed order and throws a NullPointerException naming the first one it cannot find. Only a
 * complete set reaches the private constructor, so a returned binding never holds a null field.
 */
package com.fenvania.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvania.app.R;

/** View binding for item_url.xml. */
public final class ItemUrlBinding implements ViewBinding {

    /**
     * There is no public field for the row itself; getRoot returns it typed as LinearLayout.
     */
    private final LinearLayout rootView;
    public final Button btnDefaultToggle;
    public final Button btnLaunchApp;
    public final Button btnPreview;
    public final Button btnRemove;
    public final Button btnTest;
    public final LinearLayout rowDetails;
    public final TextView rowStatus;
    public final TextView urlAddress;
    public final TextView urlName;
    public final LinearLayout webControls;

    /**
     * bind is the sole caller and passes arguments in this exact order. Adding or removing a view
     * means changing the field, this list and the call in bind together.
     */
    private ItemUrlBinding(LinearLayout rootView, Button btnDefaultToggle, Button btnLaunchApp, Button btnPreview, Button btnRemove, Button btnTest, LinearLayout rowDetails, TextView rowStatus, TextView urlAddress, TextView urlName, LinearLayout webControls) {
        this.rootView = rootView;
        this.btnDefaultToggle = btnDefaultToggle;
        this.btnLaunchApp = btnLaunchApp;
        this.btnPreview = btnPreview;
        this.btnRemove = btnRemove;
        this.btnTest = btnTest;
        this.rowDetails = rowDetails;
        this.rowStatus = rowStatus;
        this.urlAddress = urlAddress;
        this.urlName = urlName;
        this.webControls = webControls;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the row's layout_ attributes cannot become LayoutParams, so the row is
     * unattached when returned.
     */
    public static ItemUrlBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemUrlBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent while still inflating unattached gives the row LayoutParams from the
        // container. The caller then chooses whether addView happens here or later. A true
        // attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_url, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The child search does not look at rootView itself, so the row's own id is never matched. A
     * view found under an id but of another class fails at the assignment with ClassCastException
     * rather than at a null check.
     */
    public static ItemUrlBinding bind(View rootView) {
        int id;
        // Checks run in this order and stop at the first miss. If every button exists but
        // rowDetails does not, the exception names rowDetails and the text views are never looked
        // up.
        id = R.id.btnDefaultToggle;
        Button btnDefaultToggle = ViewBindings.findChildViewById(rootView, id);
        if (btnDefaultToggle == null) {
            return missing(rootView, id);
        }
        id = R.id.btnLaunchApp;
        Button btnLaunchApp = ViewBindings.findChildViewById(rootView, id);
        if (btnLaunchApp == null) {
            return missing(rootView, id);
        }
        id = R.id.btnPreview;
        Button btnPreview = ViewBindings.findChildViewById(rootView, id);
        if (btnPreview == null) {
            return missing(rootView, id);
        }
        id = R.id.btnRemove;
        Button btnRemove = ViewBindings.findChildViewById(rootView, id);
        if (btnRemove == null) {
            return missing(rootView, id);
        }
        id = R.id.btnTest;
        Button btnTest = ViewBindings.findChildViewById(rootView, id);
        if (btnTest == null) {
            return missing(rootView, id);
        }
        id = R.id.rowDetails;
        LinearLayout rowDetails = ViewBindings.findChildViewById(rootView, id);
        if (rowDetails == null) {
            return missing(rootView, id);
        }
        id = R.id.rowStatus;
        TextView rowStatus = ViewBindings.findChildViewById(rootView, id);
        if (rowStatus == null) {
            return missing(rootView, id);
        }
        id = R.id.urlAddress;
        TextView urlAddress = ViewBindings.findChildViewById(rootView, id);
        if (urlAddress == null) {
            return missing(rootView, id);
        }
        id = R.id.urlName;
        TextView urlName = ViewBindings.findChildViewById(rootView, id);
        if (urlName == null) {
            return missing(rootView, id);
        }
        id = R.id.webControls;
        LinearLayout webControls = ViewBindings.findChildViewById(rootView, id);
        if (webControls == null) {
            return missing(rootView, id);
        }
        // The cast requires the layout's root to be a LinearLayout; any other root class throws
        // ClassCastException after all children were found.
        return new ItemUrlBinding((LinearLayout) rootView, btnDefaultToggle, btnLaunchApp, btnPreview, btnRemove,
            btnTest, rowDetails, rowStatus, urlAddress, urlName, webControls);
    }

    /**
     * This always throws. The binding-typed return only allows return missing(...) in bind, and
     * the message carries the package:id/entry name of the absent view.
     */
    private static ItemUrlBinding missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
