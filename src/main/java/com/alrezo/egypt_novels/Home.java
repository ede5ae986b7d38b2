/*
 * Sets up the main screen: a ViewPager2 driven by MainPagerAdapter and linked to a TabLayout, plus
 * a banner ad requested at once. Tab titles come from a string array and tab icons from tabIcons.
 * onCreate reads the app and developer records from the Repository, and the options menu later
 * uses them to open the privacy link, open a rating link with a fallback, or share the app's text
 * and icon. Menu handlers read appConfig and appInfo, so they depend on onCreate having loaded
 * them.
 */
package com.alrezo.egypt_novels;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.model.AppInfo;
import app.model.DeveloperInfo;
import app.storage.db.Repository;
import app.ui.main.MainPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.tabs.TabLayoutMediator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

public class Home extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    // nav tabs icons

    public TabLayoutMediator tabMediator;
    /**
     * Indexed by tab position together with the home_tabs_titles array, so each position the
     * mediator asks for must be valid in both.
     */
    public static final int[] tabIcons = {
            R.drawable.icons8_read_24px,
            R.drawable.ic_favorite_black_24dp,//favorite
            R.drawable.ic_apps_black_24dp
    };
   public boolean adDismissed;
    public AdView bannerAd;

    public Repository appHelper;
    public DeveloperInfo appConfig;
    public AppInfo appInfo;
public androidx.appcompat.widget.Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        String[] tabTitles = getResources().getStringArray(R.array.home_tabs_titles);

        //find toolbar and set it
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appHelper = new Repository(this);
        MobileAds.initialize(this);
        // Looks up this app's own record by package name; its fields supply the rating links and
        // the share text and icon.
        appInfo = appHelper.getAppByPackage("com.alrezo.egypt_novels");
        // Developer record whose privacy field is the link opened from the menu.
        appConfig = appHelper.getDevInfo();
        //find view pager 2
        viewPager = findViewById(R.id.view_pager);
        //find tabs
        tabLayout = findViewById(R.id.home_tabs);
        //create fragment pager adapter
        MainPagerAdapter adapter = new MainPagerAdapter(this);
        //set pager adapter
        viewPager.setAdapter(adapter);

        // Called once for each tab as the mediator creates it, with that tab's pager position.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {

            //set tab text
            tab.setText(tabTitles[position]);
            //set tab icon
            int icon = tabIcons[position];
            // The icon drawable is resolved against the TabLayout's own context, so a tab with no
            // parent cannot be given an icon and raises an exception instead.
            HorizontalScrollView tabParent = tab.parent;
            if (tabParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            tab.setIcon(AppCompatResources.getDrawable(tabParent.getContext(), icon));



        });
        // attach the mediator to the tabs and the pager
        tabMediator.attach();


        //get banner ad
        bannerAd = findViewById(R.id.adView);
        //set listener to banner ad
        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded()
            {
                adDismissed = true;
            }
        });//request the ad
        final AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerAdRequest );

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_more:

               viewPager.setCurrentItem(3);

                return true;
            case R.id.option_privacy:

                String url = appConfig.privacy;
                // If no app handles the view intent directly, the same link is offered again
                // through a system chooser.
                try {
                    Intent intent = appHelper.createViewIntent(url);
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                   Intent intent = appHelper.createViewIntent(url);
                    startActivity(Intent.createChooser(intent, null));

                }
                return true;
            case R.id.option_rate_us:
                // filePath is tried first, and if no activity can open it, cacheKey is opened
                // instead.
                url = appInfo.filePath;
                String storeUrl=appInfo.cacheKey;
                try{
                    Intent  intent = appHelper.createViewIntent(url);
                    startActivity(intent) ;
                }
                catch(android.content.ActivityNotFoundException ex){
                    Intent  intent = appHelper.createViewIntent(storeUrl);
                    startActivity(intent);
                }

                return true;
            case R.id.option_share:
                String messageText = appInfo.ownerName;
                Intent whatsappIntent = new Intent();
                // The icon bytes are decoded only when present; a null bitmap is passed to
                // saveBitmap as it is.
                byte[] appIconBlob = appInfo.iconBytes;
                Bitmap appIconBitmap = appIconBlob == null ? null : BitmapFactory.decodeByteArray(appIconBlob, 0, appIconBlob.length);
                Uri uri = appHelper.saveBitmap(appIconBitmap);
                // With a saved image URI, the share carries both the image and the text, and the
                // read-permission flag lets the receiving app open that URI.
                if(uri != null)
                {
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                    whatsappIntent.setType("image/*");
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else
                {
                     // Without an image, a fresh text-only send intent replaces the empty one.
                     whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");

                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                }
                // A chooser titled with the share_text string is always shown, so the user picks
                // the target app.
                startActivity(Intent.createChooser(whatsappIntent, getString(R.string.share_text)));
                return true;

            default:
                // Unhandled items return false so other handlers can still process them.
                return false;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
