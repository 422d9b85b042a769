/*
 * Deferred SearchView action chosen by kind. Kind 0 calls its r method. Any other kind passes null
 * to changeData on the view's adapter, but only when that adapter is a SuggestionDataAdapter;
 * otherwise it does nothing.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewRunnable implements Runnable {

    public final int kind;
    public final SearchView searchView;

    public SearchViewRunnable(SearchView searchView, int kind) {
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.searchView.r();
                return;
            default:
                ListDataAdapter adapter = this.searchView.W;
                if (adapter instanceof SuggestionDataAdapter) {
                    adapter.changeData(null);
                    return;
                }
                return;
        }
    }
}
