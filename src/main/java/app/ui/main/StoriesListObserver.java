package app.ui.main;

import java.util.List;

public final class StoriesListObserver implements b.o.r {
    private final StoriesFragment fragment;

    @Override
    public final void a(Object data) {
        this.fragment.adapter.a((List) data);
    }

    public StoriesListObserver(StoriesFragment fragment) {
        this.fragment = fragment;
    }
}
