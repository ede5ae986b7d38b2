/*
 * Checks the interstitial countdown on the stories page, the chapters list and the reader. Instead
 * of waiting on the real timer, the tests set values on each screen's elapsedSeconds LiveData and
 * run idle() so queued main-thread work takes place. tickUntil is the shared check: it ticks until
 * a screen reports the ad as shown and records the counter texts it passes through. The ad time is
 * read back from a new PreferenceStore each time, so it reflects what was saved.
 */
package com.alrezo.egypt_novels;

import static com.alrezo.egypt_novels.TestApp.context;
import static com.alrezo.egypt_novels.TestApp.idle;
import static com.alrezo.egypt_novels.TestApp.importAppData;
import static com.alrezo.egypt_novels.TestApp.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.storage.prefs.PreferenceStore;
import app.ui.main.StoriesFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** After enough actions, a countdown 5..1, then the (stand-in) interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdCountdownTest {

    @Before
    public void importData() throws Exception {
        // Imports the data first, so story "1" and its chapters exist for the screens opened
        // below.
        importAppData();
    }

    /** Sends timer ticks until the ad was shown; checks what the counter showed on the way. */
    private void tickUntil(MutableLiveData<Long> ticks, View counter, BooleanSupplier shown, TextView seconds) {
        // Each new non-empty counter text is recorded once; a text shown over several ticks is not
        // repeated.
        List<String> texts = new ArrayList<>();
        boolean visible = false;
        // At most 60 ticks, stopping as soon as shown reports true.
        for (int tick = 0; tick < 60 && !shown.getAsBoolean(); tick++) {
            ticks.setValue((long) tick);
            idle();
            // ORed in across ticks, because the counter must have been visible at some point yet
            // is GONE once the ad was shown.
            visible |= counter.getVisibility() == View.VISIBLE;
            String text = seconds.getText().toString().trim();
            if (!text.isEmpty() && (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text))) texts.add(text);
        }
        assertTrue("the ad was shown", shown.getAsBoolean());
        assertTrue(visible);
        assertEquals(View.GONE, counter.getVisibility());
        assertEquals("5 seconds until the ad", texts.get(0));
        assertTrue(texts.contains("1 seconds until the ad"));
    }

    private PreferenceStore store() {
        return new PreferenceStore(context());
    }

    @Test
    public void storiesPageCountsDownAfterThreeActions() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        StoriesFragment stories = (StoriesFragment) home.getSupportFragmentManager().findFragmentByTag("f0");
        // The timer is given a starting value of 0 before any action is counted.
        stories.adViewModel.elapsedSeconds.setValue(0L);
        // Each layout button click counts as an action: after two the counter is still off, and
        // the third turns it on.
        stories.listButton.performClick();
        stories.gridButton.performClick();
        assertFalse(stories.showAdCounter);
        stories.listButton.performClick();
        assertTrue(stories.showAdCounter);

        tickUntil(stories.adViewModel.elapsedSeconds, stories.counterLayout,
                () -> store().loadPlaybackState().storiesAdShownAt > 0, stories.counterText);
        // The pending-load count is back to 0 once the ad was shown.
        assertEquals(0, stories.pendingLoads);
    }

    @Test
    public void chaptersListCountsDownAfterThreeTaps() throws Exception {
        Intent open = new Intent(context(), ChapterList.class).putExtra("playlist_id", "1");
        ChapterList chapters = Robolectric.buildActivity(ChapterList.class, open).setup().get();
        // rowTexts with a count of 3 has rows on screen before getChildAt(0) is tapped.
        rowTexts(chapters.chaptersRecycler, R.id.item_chapter_title, 3);
        chapters.timerViewModel.elapsedSeconds.setValue(0L);
        View row = chapters.chaptersRecycler.getChildAt(0);
        row.performClick();
        row.performClick();
        // The first two taps open the reader. The started intents are cleared so the null check
        // after the third tap sees only what that tap did.
        assertTrue(shadowOf(chapters).getNextStartedActivity() != null);
        shadowOf(chapters).clearNextStartedActivities();
        row.performClick();
        assertTrue(chapters.countdownActive);
        // The third tap starts the countdown, and the reader is not opened while it runs.
        assertNull("a tap waits while the countdown runs", shadowOf(chapters).getNextStartedActivity());

        tickUntil(chapters.timerViewModel.elapsedSeconds, chapters.addCounterLayout,
                () -> store().loadPlaybackState().chapterAdShownAt > 0, chapters.addCounterSecondsView);
        assertEquals(0, chapters.adCounter);
    }

    @Test
    public void closingTheChaptersListEndsItsTimerThread() throws Exception {
        // Threads alive before setup are noted, so only threads the screen starts are counted.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Intent open = new Intent(context(), ChapterList.class).putExtra("playlist_id", "1");
        ActivityController<ChapterList> chapters = Robolectric.buildActivity(ChapterList.class, open).setup();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // Only threads named "Timer-" are kept, the default names of java.util.Timer threads;
        // exactly one must be found.
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        chapters.pause().stop().destroy();
        Thread timer = timers.iterator().next();
        // Waits up to 5 seconds for the thread to end after the activity is destroyed.
        timer.join(5000);
        assertFalse("the timer thread ended", timer.isAlive());
    }

    private Intent readerIntent() {
        // current_sql is the query whose chapters the reader pages through; current_song picks the
        // chapter to open at.
        return new Intent(context(), Player.class).putExtra("playlist_id", "1")
                .putExtra("current_song", "101")
                .putExtra("current_sql", "Select * from ap_chapters where story = 1 and status > 0 order by id ASC ");
    }

    @Test
    public void readerCountsDownAfterItsWait() throws Exception {
        // The reader counts no actions: ticks alone lead to its countdown and ad.
        Player player = Robolectric.buildActivity(Player.class, readerIntent()).setup().get();
        tickUntil(player.timerViewModel.elapsedSeconds, player.adCounterLayout,
                () -> player.interstitialShown, player.adCounterSecondsView);
        assertTrue(store().loadPlaybackState().playerAdShownAt > 0);
    }

    @Test
    public void readerShowsTheAdOnceItLoadsAfterTheCountdownEnded() throws Exception {
        Player player = Robolectric.buildActivity(Player.class, readerIntent()).setup().get();
        // The first load fails (error code 3), and adCountdown is forced to 1, so the countdown
        // ends within three ticks with no ad loaded yet.
        player.interstitialAd.listener.onAdFailedToLoad(3);
        player.adCountdown = 1;
        for (long tick = 0; tick < 3; tick++) {
            player.timerViewModel.elapsedSeconds.setValue(tick);
        }
        player.interstitialAd.listener.onAdLoaded();
        // LiveData.setValue notifies observers at once on the main thread, so this single tick
        // after onAdLoaded is enough to show the ad without idle().
        player.timerViewModel.elapsedSeconds.setValue(3L);
        assertTrue("the ad was shown", player.interstitialShown);
        assertEquals(View.GONE, player.adCounterLayout.getVisibility());
    }
}
