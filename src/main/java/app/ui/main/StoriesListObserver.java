/*
 * Submits each story query result, cast to a raw List, to the fragment's StoryAdapter, replacing
 * the rows shown.
 */
package app.ui.main;

import java.util.List;

public final class StoriesListObserver implements androidx.lifecycle.Observer {
    private final StoriesFragment fragment;

    @Override
    public final void onChanged(Object data) {
        this.fragment.adapter.submitList((List) data);
    }

    public StoriesListObserver(StoriesFragment fragment) {
        this.fragment = fragment;
    }
}
