/*
 * Pushes each value the observed data emits into the ChapterList adapter via submitList; the cast
 * to List is checked at runtime, so a non-list value throws ClassCastException.
 */
package app.ui.chapters;

import androidx.lifecycle.Observer;

import com.alrezo.egypt_novels.ChapterList;

import java.util.List;

public final class ChaptersObserver implements Observer {
    private final ChapterList chapters;

    @Override
    public final void onChanged(Object obj) {
        this.chapters.chapterAdapter.submitList((List) obj);
    }

    public ChaptersObserver(ChapterList chapterList) {
        this.chapters = chapterList;
    }
}
