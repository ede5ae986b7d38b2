/*
 * Checks Home's toolbar, its three tabs over the pager, and the options menu items. Before each
 * test, data is imported, Home is set up and the toolbar menu is captured. onlyThisResolves sets
 * up the package manager so that only one given intent finds an activity, and it makes Robolectric
 * check starts against that. This is how the tests show the fallback paths for rate us and
 * privacy.
 */
package com.alrezo.egypt_novels;

import static com.alrezo.egypt_novels.TestApp.context;
import static com.alrezo.egypt_novels.TestApp.idle;
import static com.alrezo.egypt_novels.TestApp.importAppData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;

import app.ui.main.AppsFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Home's tabs over the pager, and its options menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Home home;
    private Menu menu;

    @Before
    public void openHome() throws Exception {
        importAppData();
        home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        menu = home.toolbar.getMenu();
    }

    @Test
    public void showsThreeTabsOverThePager() {
        assertEquals("Egypt Novels", home.toolbar.getTitle().toString());
        assertEquals(3, home.tabLayout.getTabCount());
        String[] titles = {"Stories", "Favourites", "Apps"};
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = home.tabLayout.getTabAt(i);
            assertEquals(titles[i], tab.getText().toString());
            assertNotNull(tab.getIcon());
        }
        // Selecting a tab moves the pager to that page and sets adDismissed.
        home.tabLayout.getTabAt(1).select();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(home.adDismissed);
    }

    @Test
    public void shareSendsTheIconWithTheText() {
        home.onOptionsItemSelected(menu.findItem(R.id.option_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri icon = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The icon is shared through a content Uri with the app's provider authority, not as a
        // file path.
        assertEquals("com.exampledev.egypt_novels.provider", icon.getAuthority());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Egypt Novels\n"));
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStore() {
        ShadowActivity activity = shadowOf(home);
        String web = "https://play.google.com/store/apps/details?id=com.alrezo.egypt_novels";
        // The store link has no handler and only the web page resolves, so rate us has to fall
        // back to it.
        onlyThisResolves(home.appHelper.createViewIntent(web), "browser");

        home.onOptionsItemSelected(menu.findItem(R.id.option_rate_us));
        assertEquals(web, activity.getNextStartedActivity().getDataString());
    }

    /** Starts check that an activity takes the intent; this one alone is taken. */
    private void onlyThisResolves(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(intent, info);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(home.getApplication()).checkActivities(true);
    }

    @Test
    public void privacyWithNoAppForTheLinkOpensTheChooser() throws Exception {
        // Only the chooser resolves, so the privacy link has to go through a chooser.
        onlyThisResolves(new Intent(Intent.ACTION_CHOOSER), "android");
        home.onOptionsItemSelected(menu.findItem(R.id.option_privacy));
        home.viewPager.setCurrentItem(2, false);
        idle();
        ((AppsFragment) home.getSupportFragmentManager().findFragmentByTag("f2")).privacyButton.performClick();
        // Both the menu item and the Apps page button start a chooser that wraps a view intent for
        // the privacy link.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://example.com/privacy", view.getDataString());
        }
    }

    @Test
    public void privacyAndMoreOpenTheirTargets() {
        // Without resolve checks, privacy opens the link directly.
        home.onOptionsItemSelected(menu.findItem(R.id.option_privacy));
        assertEquals("https://example.com/privacy", shadowOf(home).getNextStartedActivity().getDataString());
        home.onOptionsItemSelected(menu.findItem(R.id.option_more));
        // More does not start an activity; it moves the pager to the Apps page.
        assertEquals(2, home.viewPager.getCurrentItem());
    }
}
