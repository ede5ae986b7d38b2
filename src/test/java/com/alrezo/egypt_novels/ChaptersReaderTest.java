/*
 * Checks a story's chapters list and the reader it opens. openReader goes the way a user does: it
 * builds ChapterList for a story, lays out its rows, taps one, and builds Player from the exact
 * intent the tap started. page then gets the ChapterFragment for the reader's current position, so
 * text, photo and colour checks look at the visible chapter.
 */
package com.alrezo.egypt_novels;

import static com.alrezo.egypt_novels.TestApp.context;
import static com.alrezo.egypt_novels.TestApp.idle;
import static com.alrezo.egypt_novels.TestApp.importAppData;
import static com.alrezo.egypt_novels.TestApp.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.content.ContextCompat;

import app.storage.db.Repository;
import app.storage.prefs.PreferenceStore;
import app.ui.chapter.ChapterFragment;

import com.makeramen.roundedimageview.RoundedDrawable;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A story's chapters, and the reader. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersReaderTest {

    @Before
    public void importData() throws Exception {
        importAppData();
    }

    /** The reader as the chapters list of that story opens it, at a tapped chapter. */
    private Player openReader(String storyId, int tapped) throws Exception {
        Intent open = new Intent(context(), ChapterList.class).putExtra("playlist_id", storyId);
        ChapterList chapters = Robolectric.buildActivity(ChapterList.class, open).setup().get();
        // All rows are laid out first, so the holder for the tapped position exists.
        rowTexts(chapters.chaptersRecycler, R.id.item_chapter_title, chapters.chapterAdapter.getItemCount());
        chapters.chaptersRecycler.findViewHolderForAdapterPosition(tapped).itemView.performClick();
        // Built from the started intent, so the reader gets the same extras the chapters list
        // sent.
        Player player = Robolectric.buildActivity(Player.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
        idle();
        return player;
    }

    private ChapterFragment page(Player player) {
        // Asks the pager's adapter for the page at the reader's current position, which is where
        // the visible chapter's views are.
        return (ChapterFragment) player.pagerAdapter.instantiateItem(player.songsPager, player.currentPosition);
    }

    @Test
    public void chaptersListShowsPublishedChaptersAndOpensTheReader() throws Exception {
        Intent open = new Intent(context(), ChapterList.class).putExtra("playlist_id", "2");
        ChapterList chapters = Robolectric.buildActivity(ChapterList.class, open).setup().get();
        assertEquals("Streets of Cairo", chapters.storyNameView.getText().toString());
        assertEquals("2 chapters", chapters.storyChaptersView.getText().toString());
        assertEquals(Arrays.asList("Chapter 1", "Chapter 2"),
                rowTexts(chapters.chaptersRecycler, R.id.item_chapter_title, 2));

        // Tapping the second row sends its chapter id, "202", along with the story id.
        chapters.chaptersRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent reader = shadowOf(chapters).getNextStartedActivity();
        assertEquals(Player.class.getName(), reader.getComponent().getClassName());
        assertEquals("202", reader.getStringExtra("current_song"));
        assertEquals("2", reader.getStringExtra("playlist_id"));
    }

    @Test
    public void readerPagesThroughTheChapters() throws Exception {
        // Opened at index 1, so one next reaches the last page and two prevs reach the first.
        Player player = openReader("1", 1);
        assertEquals(1, player.songsPager.getCurrentItem());
        assertEquals("Chapter 2", player.chapterNum.getText().toString());
        assertEquals("The Nile at Dawn", player.storyName.getText().toString());
        ChapterFragment page = page(player);
        assertEquals("Nadia counted the fish and counted the days.", page.textView.getText().toString());
        assertEquals("The Nile at Dawn", page.storyView.getText().toString());

        player.nextButton.performClick();
        assertEquals(2, player.songsPager.getCurrentItem());
        // At the last page next is disabled, and at the first page prev is disabled.
        assertFalse(player.nextButton.isEnabled());
        player.prevButton.performClick();
        player.prevButton.performClick();
        assertEquals("Chapter 1", player.chapterNum.getText().toString());
        assertFalse(player.prevButton.isEnabled());
        assertTrue(player.nextButton.isEnabled());
        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aChapterWithAPhotoOfItsOwnShowsThatPhoto() throws Exception {
        // Reads the bitmap behind the rounded drawable and checks one pixel against the expected
        // colour.
        Bitmap photo = ((RoundedDrawable) page(openReader("1", 0)).photoView.getDrawable()).getSourceBitmap();
        assertEquals(0xFFFDD835, photo.getPixel(12, 12));
    }

    @Test
    public void readerFavouriteFollowsTheStory() throws Exception {
        Repository repository = new Repository(context());
        // Asked first so that the toggle stores the favourite before the reader opens.
        repository.isFavorite("3");
        repository.toggleFavorite("3");
        Player player = openReader("3", 0);
        int red = ContextCompat.getColor(context(), R.color.red_color);
        // A favourite story shows a red SRC_IN tint on the button, and a click turns the favourite
        // off in storage.
        assertEquals(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_IN), player.favButton.getColorFilter());
        player.favButton.performClick();
        assertFalse(repository.isFavorite("3"));
    }

    @Test
    public void nightModeIsSavedAndTurnsTheTextWhite() throws Exception {
        Player player = openReader("1", 0);
        assertEquals(Color.BLACK, page(player).textView.getCurrentTextColor());
        player.nightModeButton.performClick();
        // idle() lets the page apply the change before its text colour is read.
        idle();
        assertEquals(1, new PreferenceStore(context()).loadPlaybackState().nightMode);
        assertEquals(Color.WHITE, page(player).textView.getCurrentTextColor());
    }
}
