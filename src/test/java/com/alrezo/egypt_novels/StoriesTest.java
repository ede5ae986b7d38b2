/*
 * Tests the stories and favourites pages of Home and a story's details dialog under Robolectric.
 * Each test starts from a fresh database filled from the app's bundled data, then opens Home.
 * Before touching rows, it reads them through names(), which drives the main thread and lays out
 * the list until the expected row count appears. The repository checks favourites in the same
 * database that the screens change.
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
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import app.dialog.story.StoryDetailsDialog;
import app.storage.db.Repository;
import app.storage.prefs.PreferenceStore;
import app.ui.main.StoriesFragment;
import app.ui.main.StoryAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The stories and favourites pages, and a story's details dialog. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    /**
     * Kept so that recreate() can rebuild Home; home must then be read again from it.
     */
    private ActivityController<Home> controller;
    private Home home;
    private Repository repository;

    @Before
    public void openHome() throws Exception {
        // The import comes first, so the repository and Home are built only after the database has
        // been reset and filled.
        importAppData();
        repository = new Repository(context());
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
    }

    private StoriesFragment page(int index) {
        // Passing false turns off smooth scrolling so the page changes at once; idle() then lets
        // the pager attach the fragment before it is looked up.
        home.viewPager.setCurrentItem(index, false);
        idle();
        // The pager's fragments are found under the tag "f" plus the page index; this gives null
        // if that page was never created.
        return (StoriesFragment) home.getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    /**
     * This waits for exactly this many rows. With 0 it returns as soon as no row is shown, so an
     * empty page reads as an empty list.
     */
    private List<String> names(StoriesFragment page, int rows) throws InterruptedException {
        return rowTexts(page.storiesList, R.id.item_story_name, rows);
    }

    private StoryAdapter.StoryViewHolder row(StoriesFragment page, int position) {
        // A holder exists only for a laid-out row, so names() must run first or this gives null.
        return (StoryAdapter.StoryViewHolder) page.storiesList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void storiesListNewestFirstAndPhotoOpensChapters() throws Exception {
        StoriesFragment stories = page(0);
        // Row 1, "The Desert Letter", opens the chapters with playlist_id "3".
        assertEquals(Arrays.asList("Streets of Cairo", "The Desert Letter", "The Nile at Dawn"), names(stories, 3));
        row(stories, 1).photoView.performClick();
        Intent chapters = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterList.class.getName(), chapters.getComponent().getClassName());
        assertEquals("3", chapters.getStringExtra("playlist_id"));
    }

    @Test
    public void searchFiltersByNameFromThreeLetters() throws Exception {
        StoriesFragment stories = page(0);
        // This waits for the full list before searching, so the filter starts from all three rows.
        names(stories, 3);
        MenuItem search = home.toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView box = (SearchView) search.getActionView();
        // With false, the query is set without being submitted. "des" has three letters and leaves
        // one row, while the two-letter "de" shows all three again.
        box.setQuery("des", false);
        assertEquals(Collections.singletonList("The Desert Letter"), names(stories, 1));
        box.setQuery("de", false);
        assertEquals(3, names(stories, 3).size());
    }

    @Test
    public void layoutModeIsRememberedPerPage() throws Exception {
        StoriesFragment stories = page(0);
        // The list button switches the adapter to mode 1 and disables itself.
        stories.listButton.performClick();
        assertEquals(1, stories.adapter.layoutMode);
        assertFalse(stories.listButton.isEnabled());
        // After recreation, page 0 is back in mode 1 while page 1 is still in mode 0. The stories
        // page's mode is also saved in the playback state.
        controller.recreate();
        home = controller.get();
        assertEquals(1, page(0).layoutMode);
        assertEquals(0, page(1).layoutMode);
        assertEquals(1, new PreferenceStore(context()).loadPlaybackState().storiesLayoutMode);
    }

    @Test
    public void favouriteButtonTogglesAndFavouritesPageListsOnlyThose() throws Exception {
        StoriesFragment favourites = page(1);
        assertEquals(0, names(favourites, 0).size());
        StoriesFragment stories = page(0);
        names(stories, 3);
        // Row 2 is "The Nile at Dawn", with id "1". Clicking its button again on the favourites
        // page removes it and empties that page.
        row(stories, 2).favoriteButton.performClick();
        assertTrue(repository.isFavorite("1"));

        favourites = page(1);
        assertEquals(Collections.singletonList("The Nile at Dawn"), names(favourites, 1));
        row(favourites, 0).favoriteButton.performClick();
        assertFalse(repository.isFavorite("1"));
        assertEquals(0, names(favourites, 0).size());
    }

    @Test
    public void detailsDialogShowsTheStoryAndActs() throws Exception {
        StoriesFragment stories = page(0);
        names(stories, 3);
        // The option button shows a popup. The menu choice is then sent straight to the row's
        // handler as a RoboMenuItem.
        row(stories, 0).optionButton.performClick();
        assertTrue(shadowOf(home.getApplication()).getLatestPopupWindow().isShowing());
        row(stories, 0).onMenuItemClick(new RoboMenuItem(R.id.option_details));

        StoryDetailsDialog dialog = (StoryDetailsDialog) ShadowDialog.getLatestDialog();
        assertEquals("Streets of Cairo", dialog.nameText.getText().toString());
        assertEquals("Three friends grow up in an old Cairo alley.", dialog.infoText.getText().toString());
        assertEquals("2", dialog.chaptersText.getText().toString());
        dialog.favoriteButton.performClick();
        assertTrue(repository.isFavorite("2"));
        dialog.readButton.performClick();
        // The read button starts the chapters with this story's id, "2".
        assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("playlist_id"));
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
