/*
 * Stand-in for the SearchView that the code calls, which is not appcompat's published one: W is
 * its suggestions adapter and r() refreshes its drawable state from its focus.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.ListDataAdapter;

public class SearchView extends LinearLayout {
    public ListDataAdapter W;
    public boolean focusedState;

    public SearchView(Context context) {
        super(context);
    }

    public void r() {
        focusedState = hasFocus();
        refreshDrawableState();
    }
}
