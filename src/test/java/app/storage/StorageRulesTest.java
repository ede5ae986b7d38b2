/*
 * Checks the storage rules through DatabaseHelper, Repository and PreferenceStore, run under
 * Robolectric. Before each test the helper singleton is reset, so every test writes into a
 * database opened for its own application. Stories are built with the story helper, saved through
 * DatabaseHelper, and read back with raw SQL through the names helper or readStories. Favourites
 * need isFavorite to be asked about an id before toggleFavorite has any effect, and the tests keep
 * that order.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.model.AppInfo;
import app.model.Chapter;
import app.model.Novel;
import app.model.PlaybackState;
import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;
import app.storage.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage rules behind the screens: favourites, queries, app links, positions, expiry, saves, settings. */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    /**
     * Given to every saved story and app; the tests only check that non-null image bytes come back
     * from it.
     */
    private static final String PHOTO = "iVBORw0KGgo=";

    private Context context;
    private DatabaseHelper database;
    private Repository repository;

    @Before
    public void freshDatabase() {
        context = RuntimeEnvironment.getApplication();
        // Without this reset, getInstance would return the helper left over from an earlier test
        // instead of one bound to this test's application.
        DatabaseHelper.instance = null;
        database = DatabaseHelper.getInstance(context);
        repository = new Repository(context);
    }

    /**
     * contentStatus is a parameter because the query test saves a "-1" story to show that such
     * rows are left out; every other field is fixed.
     */
    private Novel story(String id, String name, String contentStatus) {
        Novel story = new Novel();
        story.id = id;
        story.name = name;
        story.contentStatus = contentStatus;
        story.numChapters = "1";
        story.photo = PHOTO;
        return story;
    }

    /**
     * Keeps the row order of the SQL as given, so callers append an order by clause when they
     * compare whole lists.
     */
    private List<String> names(String sql) {
        List<String> names = new ArrayList<>();
        for (Novel story : database.readStories(database.query(sql))) names.add(story.name);
        return names;
    }

    @Test
    public void favouriteStartsOffAndToggles() {
        // A toggle for an id that isFavorite has never been asked about returns false and changes
        // nothing.
        assertFalse(repository.toggleFavorite("7"));
        assertFalse("no row yet: the toggle stores nothing", repository.isFavorite("7"));
        // Once isFavorite has run for the id, each toggle flips the stored value: on, then off
        // again.
        repository.toggleFavorite("7");
        assertTrue(repository.isFavorite("7"));
        repository.toggleFavorite("7");
        assertFalse(repository.isFavorite("7"));
    }

    @Test
    public void storyQueriesKeepHiddenOutAndFavouritesOnly() {
        database.saveStory(story("1", "Cairo Nights", "1"));
        database.saveStory(story("2", "O'Neil's Cairo", "1"));
        database.saveStory(story("3", "Hidden Cairo", "-1"));
        // Asked first, so that the toggle that follows takes effect, as the favourite test shows.
        repository.isFavorite("2");
        repository.toggleFavorite("2");
        // Appended last, so the expected lists can be compared in order of story id.
        String order = " order by ap_stories.id ";

        // Mode 0 with no search gives every story except the "-1" one.
        assertEquals(Arrays.asList("Cairo Nights", "O'Neil's Cairo"), names(repository.buildStoryQuery(0, 0, null) + order));
        assertEquals(Arrays.asList("O'Neil's Cairo"), names(repository.buildStoryQuery(1, 0, null) + order));
        // The second call's output is appended to the first query, so it is a fragment that
        // narrows the where clause. The apostrophe in "o'neil" still gives working SQL, and the
        // lowercase text still finds "O'Neil's Cairo".
        assertEquals(Arrays.asList("O'Neil's Cairo"),
                names(repository.buildStoryQuery(0, 0, null) + repository.buildStoryQuery(0, 1, "o'neil") + order));
    }

    @Test
    public void appByPackageGivesItsLinksOrTheDefaults() {
        AppInfo saved = new AppInfo();
        saved.id = "5";
        saved.name = "Poems";
        saved.info = "Old poems";
        saved.packageName = "org.ksample.poems";
        saved.photo = PHOTO;
        database.saveApp(saved);

        // For a saved package, filePath is the market details link, cacheKey the Play web page,
        // downloadUrl the publisher search, and ownerName the share text: name, info, a "Download
        // it now:" line and the web link, joined by newlines.
        AppInfo app = repository.getAppByPackage("org.ksample.poems");
        assertEquals("market://details?id=org.ksample.poems", app.filePath);
        assertEquals("https://play.google.com/store/apps/details?id=org.ksample.poems", app.cacheKey);
        assertEquals("market://search?q=pub:Ksample", app.downloadUrl);
        assertEquals("Poems\nOld poems\nDownload it now:\n" + app.cacheKey, app.ownerName);
        assertNotNull(app.iconBytes);

        // An unknown package gets this app's own name and links instead of null.
        AppInfo missing = repository.getAppByPackage("com.unknown");
        assertEquals("Egypt Novels", missing.name);
        assertEquals("market://details?id=com.exampledev.egypt_novels", missing.filePath);
        assertEquals("https://play.google.com/store/apps/developer?id=Example.dev", missing.localPath);
    }

    @Test
    public void chapterPositionIsTheLastMatchOrZero() {
        List<Chapter> chapters = new ArrayList<>();
        for (String id : new String[]{"7", "8", "9"}) {
            Chapter chapter = new Chapter();
            chapter.id = id;
            chapters.add(chapter);
        }
        assertEquals(1, repository.indexOfChapter(chapters, "8"));
        // The id is used as a pattern: "[89]" matches both "8" and "9", and the later match, index
        // 2, is returned.
        assertEquals(2, repository.indexOfChapter(chapters, "[89]"));
        // No match also gives 0, the same value as a match at the first index.
        assertEquals(0, repository.indexOfChapter(chapters, "42"));
    }

    @Test
    public void expiresAfterOneMinute() {
        long now = System.currentTimeMillis();
        // 61 seconds old counts as expired and 50 seconds does not, so the limit lies between
        // them.
        assertTrue(repository.isExpired(now - 61000));
        assertFalse(repository.isExpired(now - 50000));
    }

    @Test
    public void savingAgainUpdatesTheRowAndKeepsItsPhoto() {
        database.saveStory(story("4", "Draft", "1"));
        Novel renamed = story("4", "Final", "1");
        renamed.photo = null;
        // A save with an existing id updates that row instead of adding one, and a null photo
        // keeps the stored image bytes.
        database.saveStory(renamed);
        List<Novel> rows = database.readStories(database.query("select * from ap_stories"));
        assertEquals(1, rows.size());
        assertEquals("Final", rows.get(0).name);
        assertNotNull(rows.get(0).imageBytes);

        Chapter chapter = new Chapter();
        chapter.id = "40";
        chapter.title = "One";
        database.saveChapter(chapter);
        chapter.title = "Two";
        database.saveChapter(chapter);
        List<Chapter> chapters = database.readChapters(database.query("select * from ap_chapters"));
        assertEquals(1, chapters.size());
        assertEquals("Two", chapters.get(0).title);
    }

    @Test
    public void settingsRoundTripAndFlagsStartAtZero() {
        PreferenceStore store = new PreferenceStore(context);
        // On fresh preferences both import flags read 0.
        assertEquals(0, store.getAppVersion());
        assertEquals(0, store.getLastSyncTime());
        PlaybackState state = store.loadPlaybackState();
        state.nightMode = 1;
        state.favoritesLayoutMode = 1;
        state.setChapterAdShownAt(1234L);
        store.savePlaybackState(state);

        // A new store instance reads the state back from the preferences, so the test shows the
        // values were written, not just held in memory; storiesLayoutMode was never set and comes
        // back as 0.
        PlaybackState loaded = new PreferenceStore(context).loadPlaybackState();
        assertEquals(1, loaded.nightMode);
        assertEquals(1, loaded.favoritesLayoutMode);
        assertEquals(0, loaded.storiesLayoutMode);
        assertEquals(1234L, loaded.chapterAdShownAt);
    }
}
