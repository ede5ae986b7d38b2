/*
 * Checks the splash start-up path in MainActivity. On a first start, with both import flags at 0,
 * the splash shows its progress view, imports stories, chapters, apps and developer info, sets
 * both flags to 1 and opens Home. On a later start the flags are already set, so it opens Home
 * without importing anything.
 */
package com.alrezo.egypt_novels;

import static com.alrezo.egypt_novels.TestApp.context;
import static com.alrezo.egypt_novels.TestApp.freshDatabase;
import static com.alrezo.egypt_novels.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash imports the app's data on a first start only, then opens Home. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    private Intent runSplash(MainActivity splash) throws InterruptedException {
        // A one-element array holds the intent because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartImportsTheDataThenOpensHome() throws Exception {
        DatabaseHelper database = freshDatabase();
        // The notification channel exists before the splash is even built.
        assertNotNull(context().getSystemService(NotificationManager.class).getNotificationChannel("channel1"));
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.loaderProgress.getVisibility());

        assertEquals(Home.class.getName(), runSplash(splash).getComponent().getClassName());
        // The import sets both flags to 1, and those flags are what a later start checks.
        assertEquals(1, splash.settingsStore.getAppVersion());
        assertEquals(1, splash.settingsStore.getLastSyncTime());
        assertEquals(3, database.readStories(database.query("select * from ap_stories")).size());
        assertEquals(9, database.readChapters(database.query("select * from ap_chapters")).size());
        assertEquals(3, database.readApps(database.query("select * from ap_apps")).size());
        assertEquals("https://example.com/privacy", new Repository(context()).getDevInfo().privacy);
    }

    @Test
    public void laterStartOpensHomeWithoutImport() throws Exception {
        DatabaseHelper database = freshDatabase();
        // commit writes the flags at once, so they are in place before the splash reads them.
        context().getSharedPreferences("sStorage", 0).edit()
                .putInt("klastappversion", 1).putInt("klastsynctime", 1).commit();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, splash.loaderProgress.getVisibility());

        assertEquals(Home.class.getName(), runSplash(splash).getComponent().getClassName());
        // No import ran, so the fresh database still has no stories.
        assertEquals(0, database.readStories(database.query("select * from ap_stories")).size());
    }
}
