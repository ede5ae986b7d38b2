/*
 * Supplies one ChapterFragment per chapter in a pager, position for position. Each fragment
 * receives only its chapter id under the "song_id" key and loads the rest itself.
 */
package app.ui.chapter;

import android.content.Context;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model.Chapter;

import java.util.List;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

    public List<Chapter> chapters;

    public ChapterPagerAdapter(Context context, FragmentManager fm, List<Chapter> chapters) {
        super(fm);
        this.chapters = chapters;
    }

    /**
     * the page at a position shows the chapter at that position
     */
    @Override
    public Fragment getItem(int position) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putString("song_id", chapters.get(position).id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list shows no pages.
        return chapters.size();
    }

}
