package app.ui.chapter;

import android.content.Context;

import b.l.a.j;
import b.l.a.r;

import app.model.Chapter;

import java.util.List;

/**
 * Page count always equals the size of the chapter list. The list is held by reference, so later
 * changes to it change the count.
 */
public class ChapterPagerAdapter extends r {

    public List<Chapter> chapters;

    public ChapterPagerAdapter(Context context, j fm, List<Chapter> chapters) {
        super(fm);
        this.chapters = chapters;
    }

    @Override
    public int a() {
        // The list must be non-null, or this throws.
        return chapters.size();
    }

}
