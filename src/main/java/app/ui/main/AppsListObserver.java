package app.ui.main;

import java.util.List;

public final class AppsListObserver implements b.o.r {
    private final AppsFragment fragment;

    @Override
    public final void a(Object data) {
        this.fragment.adapter.a((List) data);
    }

    public AppsListObserver(AppsFragment fragment) {
        this.fragment = fragment;
    }
}
