/*
 * Submits each apps query result, cast to a raw List, to the fragment's adapter, which diffs it
 * against the rows already shown.
 */
package app.ui.main;

import java.util.List;

public final class AppsListObserver implements androidx.lifecycle.Observer {
    private final AppsFragment fragment;

    @Override
    public final void onChanged(Object data) {
        this.fragment.adapter.submitList((List) data);
    }

    public AppsListObserver(AppsFragment fragment) {
        this.fragment = fragment;
    }
}
