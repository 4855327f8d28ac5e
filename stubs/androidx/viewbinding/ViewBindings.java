/*
 * Stand-in for androidx.viewbinding.ViewBindings, which the registry does not serve: only the member
 * that the generated bindings call.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Finds the view with this id among the descendants of rootView (rootView itself excluded), or
     * returns null when there is none or rootView is not a ViewGroup.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
