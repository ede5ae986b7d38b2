/*
 * Checks the Apps page that Home shows at pager position 2. After the data is imported, the page
 * is found through the fragment manager by tag "f2", the tag ViewPager2's FragmentStateAdapter
 * gives position 2. Each button or row control is clicked, and the intent it starts is read from
 * the activity's shadow, either as a link in its data or as a share chooser wrapping the real
 * intent.
 */
package com.alrezo.egypt_novels;

import static com.alrezo.egypt_novels.TestApp.context;
import static com.alrezo.egypt_novels.TestApp.idle;
import static com.alrezo.egypt_novels.TestApp.importAppData;
import static com.alrezo.egypt_novels.TestApp.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.storage.db.DatabaseHelper;
import app.ui.main.AppsFragment;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The apps / about page. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Test
    public void appsPageListsOtherAppsAndOpensTheLinks() throws Exception {
        importAppData();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.viewPager.setCurrentItem(2, false);
        idle();
        AppsFragment about = (AppsFragment) home.getSupportFragmentManager().findFragmentByTag("f2");
        ShadowActivity screen = shadowOf(home);
        assertEquals("Egypt Novels", about.nameText.getText().toString());
        assertNotNull(about.appPhoto.getDrawable());
        // Compared as sets, because only which apps are listed is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList("Short Stories", "Poems Book")),
                new HashSet<>(rowTexts(about.appsList, R.id.item_app_name, 2)));

        View firstApp = about.appsList.findViewHolderForAdapterPosition(0).itemView;
        // The package is read from the adapter's list so the expected market link matches
        // whichever app landed first.
        String firstPackage = about.adapter.getCurrentList().get(0).packageName;
        firstApp.findViewById(R.id.item_app_photo).performClick();
        assertEquals("market://details?id=" + firstPackage, screen.getNextStartedActivity().getDataString());
        firstApp.findViewById(R.id.item_app_share_btn).performClick();
        // The share button starts a chooser, and the share intent inside it carries the app icon
        // as a stream Uri.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        // Each pair is a label and the expected link. The label is the assert message, so a
        // failure names the button.
        String[][] buttons = {
                {"more", "market://search?q=pub:"},
                {"rate", "market://details?id=com.alrezo.egypt_novels"},
                {"privacy", "https://example.com/privacy"},
                {"facebook", "https://www.facebook.com/examplenovels"},
                {"web", "https://example.com"}};
        View[] views = {about.moreButton, about.rateButton1, about.privacyButton, about.facebookButton, about.webButton};
        for (int i = 0; i < views.length; i++) {
            views[i].performClick();
            assertEquals(buttons[i][0], buttons[i][1], screen.getNextStartedActivity().getDataString());
        }
        about.shareButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, screen.getNextStartedActivity().getAction());
    }

    @Test
    public void shareOfAnAppWithoutIconSendsTheTextAlone() throws Exception {
        importAppData();
        // Clears every stored app photo so neither share has an image to attach.
        DatabaseHelper.getInstance(context()).database.execSQL("update ap_apps set photo = null");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.onOptionsItemSelected(home.toolbar.getMenu().findItem(R.id.option_share));
        home.viewPager.setCurrentItem(2, false);
        idle();
        AppsFragment about = (AppsFragment) home.getSupportFragmentManager().findFragmentByTag("f2");
        about.shareButton.performClick();
        // Two intents were started, one from Home's share menu item and one from the page's share
        // button; both must be plain text carrying the same share text.
        for (int i = 0; i < 2; i++) {
            Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", share.getType());
            assertEquals(about.appInfo.ownerName, share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
