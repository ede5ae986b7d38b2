package app.ui.chapters;

import b.o.r;

import com.alrezo.egypt_novels.ChapterList;

import java.util.List;

/**
 * Passes each list it receives to the chapter adapter.
 */
public final class ChaptersObserver implements r {
    private final ChapterList chapters;

    @Override
    public final void a(Object obj) {
        ChapterList chapterList = this.chapters;
        // The value is cast to List unchecked, so a value of another type fails here.
        chapterList.chapterAdapter.setChapters((List) obj);
    }

    public ChaptersObserver(ChapterList chapterList) {
        this.chapters = chapterList;
    }
}
