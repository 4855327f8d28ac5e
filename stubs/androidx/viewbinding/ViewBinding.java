/*
 * Stand-in for androidx.viewbinding.ViewBinding, which the registry does not serve: only the member
 * that the generated bindings use.
 */
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
    /** The outermost view of the layout. */
    View getRoot();
}
