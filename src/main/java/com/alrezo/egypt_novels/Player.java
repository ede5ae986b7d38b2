/*
 * Displays one novel's chapters in a swipeable pager with previous/next, favorite and night-mode
 * controls, plus a banner ad and a timed interstitial ad. onCreate reads the chapter SQL, the
 * target chapter and the novel id from the launching intent, loads the novel and its chapters, and
 * selects the matching page. currentPosition is the shared index: the buttons change it and call
 * showChapter, while swipes update it in onPageSelected. Night mode lives in the persisted
 * PlaybackState and is applied by applyTheme. Ticks from a TimerViewModel LiveData drive
 * adCountdown, which shows a countdown and then the interstitial, with onStop and onRestart
 * holding that back through isStopping and isPaused.
 */
package com.alrezo.egypt_novels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.lifecycle.ViewModelProvider;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.ui.chapters.PlayerAdListener;
import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;
import app.storage.prefs.PreferenceStore;
import app.model.PlaybackState;
import app.model.Chapter;
import app.model.Novel;
import app.ui.chapter.ChapterPagerAdapter;
import app.ui.viewmodel.TimerViewModel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.List;

public class Player extends AppCompatActivity {

    public Context context;
    public InterstitialAd interstitialAd ;

    public LinearLayout adCounterLayout ;
    public TextView adCounterSecondsView ;
    public ImageButton nextButton, prevButton, favButton, backButton;
    public boolean isPaused = false;
    /**
     * Gates the whole on-screen countdown; while it is false, each tick inside the last-five
     * window only requests an interstitial load.
     */
    public boolean interstitialReady = false;

    public boolean isStopping = false ; // set in onStop so the next timer tick is skipped
    public boolean interstitialShown ;

    public AdView adView ;
    public boolean bannerAdHandled ;
    public String currentSql ;
    /**
     * Counts onStop calls; onRestart clears isPaused only once this is above zero.
     */
    public int stopCount = 0 ;
    public boolean isFirstLaunch = true ;
    /**
     * Index into chapters of the page being shown, kept in step by the buttons, showChapter and
     * onPageSelected, and reselected by applyTheme.
     */
    public int currentPosition = 0 ;
    // seconds left before the next interstitial
    public int adCountdown = 50 ;

    // if we are waiting now count down on?
    public boolean isCountingDown = false ;

    /**
     * Rows read with currentSql in onCreate and handed to the pager adapter, so their order
     * defines the page indexes.
     */
    public List<Chapter> chapters;
    public ImageButton optionsButton ;
    public DatabaseHelper database;
    public Repository playlistDao;

    public ViewPager songsPager ;
    public ChapterPagerAdapter pagerAdapter ;
    public WormDotsIndicator dotsIndicator ;
    public String currentSong ;
    public PreferenceStore settingsManager ;
    public Novel playlist;

    public TimerViewModel timerViewModel ;

    //story information
    public RoundedImageView storyPhoto;
    public TextView storyName ,storyChapters,chapterNum;
    public FrameLayout storyContainer ;
    public ImageButton nightModeButton ;
    public LinearLayout rvContainer;
    public LinearLayout adsLayout  ;
    public Toolbar toolbar;
    public TextView chapterText , chapterSimi ;




    /**
     * Recolors the toolbar, icons, texts and containers from the stored nightMode: 0 gives black
     * icons and text on white with a transparent toolbar, and any other value gives white on
     * black. The night-mode icon tint comes from the repository instead. Every view it touches
     * must already be found, so onCreate calls it only after all of their findViewById calls.
     */
    public final void applyTheme(boolean oncreate){

        int mode = settingsManager.loadPlaybackState().nightMode ;
        int backgroundcolor = 0 ;
        int toolbarColor ;
        int textcolor ;
        int nightIconRes = playlistDao.getTintColor(mode == 1);
        int toolbar_text_colorRes;

        int iconoptions;
        if(mode == 0){

            iconoptions = android.R.color.black ;
            toolbarColor = android.R.color.transparent ;
            backgroundcolor = Color.WHITE ;
            textcolor = Color.BLACK ;
            toolbar_text_colorRes = R.color.text_color_darker ;


        }else{

            iconoptions = android.R.color.white ;
            toolbarColor = android.R.color.black;
            textcolor = Color.WHITE ;
            backgroundcolor = Color.BLACK ;
            toolbar_text_colorRes = R.color.white ;

        }



        nightModeButton.setColorFilter(ContextCompat.getColor(context, nightIconRes), PorterDuff.Mode.SRC_IN);
        prevButton.setColorFilter(ContextCompat.getColor(context, iconoptions), PorterDuff.Mode.SRC_IN);
        nextButton.setColorFilter(ContextCompat.getColor(context, iconoptions), PorterDuff.Mode.SRC_IN);
        optionsButton.setColorFilter(ContextCompat.getColor(context, iconoptions), PorterDuff.Mode.SRC_IN);
        storyContainer.setBackgroundColor(backgroundcolor);
        toolbar.setBackgroundColor(getResources().getColor(toolbarColor));
        adsLayout.setBackgroundColor(getResources().getColor(toolbarColor));

        storyName.setTextColor(textcolor);
        chapterSimi.setTextColor(textcolor);
        chapterText.setTextColor(textcolor);
        storyChapters.setTextColor(getResources().getColor(toolbar_text_colorRes));
        chapterNum.setTextColor(getResources().getColor(toolbar_text_colorRes));



        // Only exactly 1 gets the solid background here, so a stored value other than 0 or 1 gets
        // the dark colors above but the light header drawable.
        if(mode==1) { // night mode
            rvContainer.setBackgroundColor(backgroundcolor);
        }else{
            rvContainer.setBackground(getResources().getDrawable(R.drawable.story_header_background));
        }

        // On a toggle, setting the adapter again makes the pager rebuild its pages so they can
        // take the new colors; ViewPager goes back to page 0 when it is given an adapter, so the
        // saved position is selected again.
        if(!oncreate){
            songsPager.setAdapter(pagerAdapter);
            songsPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        this.context = this ;
        database = DatabaseHelper.getInstance(this);
        playlistDao = new Repository(this);
        settingsManager = new PreferenceStore(this);
        MobileAds.initialize(this);

        Intent intent = getIntent();
        currentSql = intent.getStringExtra("current_sql");
        currentSong = intent.getStringExtra("current_song");
        String id = intent.getStringExtra("playlist_id");
        // The novel is looked up with a where clause built from the playlist_id extra; when
        // nothing matches, a new Novel is used instead.
        playlist = playlistDao.findStory( " where id = " + id );
        if(playlist ==null)
            playlist = new Novel();

        // Chapters come from running the SQL passed in the intent, and the current_song extra
        // picks the starting index among them.
        chapters = database.readChapters(database.query(currentSql));
        currentPosition = playlistDao.indexOfChapter(chapters, currentSong);

        // if this your first time to launch player activity
        if(isFirstLaunch){
            // isFirstLaunch starts true on every new instance and is cleared right after, so the
            // open time is saved once per instance, on each onCreate.
            PlaybackState state = settingsManager.loadPlaybackState();
            state.setLastOpened(System.currentTimeMillis());
            settingsManager.savePlaybackState(state);
            isFirstLaunch = false ;
        }


        // instantiate objects here
        songsPager = findViewById(R.id.songs_pager);
        dotsIndicator = findViewById(R.id.dots_indicator);

        // Adapter
        pagerAdapter = new ChapterPagerAdapter(this, getSupportFragmentManager(),chapters);
        // The adapter must be set before the dots indicator is attached and before the start page
        // is selected, since a pager without an adapter has no pages to select.
        songsPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager(songsPager);
        songsPager.setCurrentItem(currentPosition);

        prevButton = findViewById(R.id.prev_btn);
        nextButton = findViewById(R.id.next_btn);
        favButton = findViewById(R.id.player_fav_btn);

        optionsButton = findViewById(R.id.story_reader_opt_btn);
        backButton = findViewById(R.id.player_back_btn);
        storyContainer = findViewById(R.id.story_container);
        nightModeButton = findViewById(R.id.night_mode);
        rvContainer = findViewById(R.id.rv_container) ;
        toolbar = findViewById(R.id.player_toolbar) ;
        chapterText = findViewById(R.id.story_reader_chapter_text) ;
        chapterSimi = findViewById(R.id.story_reader_chapter_simi);
        adsLayout = findViewById(R.id.ads_layout);
        // getStatusColor maps the favorite flag to a color resource used as the button tint; the
        // click handler below recomputes it after each toggle.
        int fav_icon_id = playlistDao.getStatusColor(playlistDao.isFavorite(playlist.id));
        favButton.setColorFilter(ContextCompat.getColor(this.context, fav_icon_id), PorterDuff.Mode.SRC_IN);

        // instantiate advertisement objects
        adCounterLayout = findViewById(R.id.add_counter_layout);
        adCounterLayout.setVisibility(View.GONE);

        adCounterSecondsView = findViewById(R.id.add_counter_seconds_view);
        adView = findViewById(R.id.adView);
        interstitialAd = new InterstitialAd(this);



        // story information
        storyPhoto = findViewById(R.id.story_reader_story_photo);
        storyName = findViewById(R.id.story_reader_story_name);
        storyChapters = findViewById(R.id.story_reader_story_chapters);
        chapterNum = findViewById(R.id.story_reader_chapter_num);

        storyName.setText(playlist.name);
        // Passing true leaves the pager adapter alone, since it was just set above.
        applyTheme(true);
        @SuppressLint("StringFormatInvalid") String chaptertxt = playlist.numChapters + " " + getString(R.string.song_txt);
        storyChapters.setText(chaptertxt);

        byte[] imagebyte =  playlist.imageBytes ;
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(imagebyte, 0, imagebyte.length);
        storyPhoto.setImageBitmap(imageBitmap);

        // Sets the title, page and button states for the starting index, so it needs the buttons
        // and chapterNum found above.
        showChapter();

        backButton.setOnClickListener(v -> onBackPressed());

        favButton.setOnClickListener(v -> {
            // Toggles in storage first, then reads the flag back, so the tint follows the stored
            // state.
            playlistDao.toggleFavorite(playlist.id);

            int fav_icon_res = playlistDao.getStatusColor(playlistDao.isFavorite(playlist.id));
            favButton.setColorFilter(ContextCompat.getColor(this.context, fav_icon_res), PorterDuff.Mode.SRC_IN);

        });


        optionsButton.setOnClickListener(v -> {

        });

        // The index stays in range because showChapter and onPageSelected disable this button on
        // the last page and prev on the first.
        nextButton.setOnClickListener( v -> {
            currentPosition = currentPosition + 1 ;
            showChapter();
        });
        prevButton.setOnClickListener(v-> {
            currentPosition = currentPosition - 1 ;
            showChapter();
        });

        nightModeButton.setOnClickListener(v -> {
            PlaybackState state = settingsManager.loadPlaybackState();
            // Flips between 0 and 1 and saves before applyTheme, which rereads the stored value
            // rather than taking it as an argument.
            state.nightMode = (state.nightMode == 0) ? 1 : 0 ;
            settingsManager.savePlaybackState(state);
            applyTheme(false);
        });


        songsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here too, so currentPosition follows the pager; a setCurrentItem
                // from showChapter that changes the page also arrives here and repeats the same
                // updates.
                currentPosition = position ;
                Chapter chapter = chapters.get(currentPosition);
                chapterNum.setText(chapter.title );
                // With 3 chapters, index 2 disables next (2 == 3 - 1) and index 0 disables prev.
                nextButton.setEnabled(currentPosition != chapters.size() - 1 );
                prevButton.setEnabled(currentPosition != 0 );

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // Advertisement Settings
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                bannerAdHandled = true ;
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        String addID = getString(R.string.addint_id);
        interstitialAd.setAdUnitId(addID);
        interstitialAd.setAdListener(new PlayerAdListener(this));

        loadInterstitial();



        //Counter settings
        timerViewModel = new ViewModelProvider(this).get(TimerViewModel.class);

        // Observe the LiveData for changes
        Observer<Long> timerRemainedObserver = seconds -> {
            // Runs on every elapsed-seconds value; the value only feeds the log line, while
            // adCountdown, decremented once per call at the end, is the real timer.
            String timerText =  seconds + " seconds";

            getString(R.string.please_wait_text);

            // The countdown window is the last five values: starting from 50, the call that sees 5
            // is the 46th and the one that sees 0 is the 51st.
            isCountingDown = (adCountdown <= 5);

            Log.d( "STATION TIMER: ",timerText);

            // After onStop, the next delivered tick skips all UI and ad work but still clears
            // isStopping and decrements adCountdown below.
            if(!isStopping){


                if( isCountingDown ){


                    // While no interstitial is ready, the count keeps going below zero, so once
                    // one becomes ready the <= 0 branch fires on that same tick.
                    if( interstitialReady ){

                        if (adCountdown <= 5)
                            adCounterLayout.setVisibility(View.VISIBLE);

                        StringBuilder addData = new StringBuilder();
                        addData.append("  ");
                        addData.append(adCountdown);
                        addData.append(" ");
                        addData.append(getString(R.string.add_counter_time_unit));
                        adCounterSecondsView.setText(addData.toString());
                        if( adCountdown <= 0 ){
                            // Reset to 260, then decremented to 259 at the end of this call, so
                            // the window opens again 255 calls later and the next show attempt
                            // comes 260 calls later.
                            adCountdown = 260 ;
                            adCounterLayout.setVisibility(View.GONE);
                            isCountingDown = false ;

                            // isPaused blocks showing while the activity is stopped; a show that
                            // fails still uses up the reset, so the next try waits a full cycle.
                            if( interstitialAd != null && interstitialAd.isLoaded() && !isPaused){
                                interstitialAd.show();
                            }
                            else{
                                Log.d("DETAILS ACTIVITY", " can not show add because : ");
                                if( interstitialAd == null )
                                    Log.d("DETAILS ACTIVITY", " Add is null ");
                                else if( !interstitialAd.isLoaded() ){
                                    Log.d("DETAILS ACTIVITY", " Add not loaded yet null ");
                                    // Only the not-loaded case requests a new ad; the other
                                    // failure cases just log.
                                    loadInterstitial();
                                }
                                else{
                                    if( isPaused )
                                        Log.d("DETAILS ACTIVITY", "activity paused ");
                                    else{
                                        Log.d("DETAILS ACTIVITY", " unkown reason ");
                                    }
                                }
                            }
                        }
                    }else  loadInterstitial();
                }

                else {
                    // Outside the window, the counter is hidden on every tick.
                    adCounterLayout.setVisibility(View.GONE);
                }
            }

            // Clearing here means each onStop skips only one tick.
            isStopping = false;
            adCountdown--;

        };
        // Bound to this activity's lifecycle, so LiveData delivers ticks only while the activity
        // is started; on return it can redeliver the latest value, which is the tick isStopping
        // skips.
        timerViewModel.getElapsedSeconds().observe(this , timerRemainedObserver);

    }

    /**
     * Precondition: chapters is non-empty and currentPosition lies within it, or get throws.
     * Moving the pager also fires onPageSelected when the page changes.
     */
    public final void showChapter(){
        Chapter chapter = chapters.get(currentPosition);
        chapterNum.setText(chapter.title );
        songsPager.setCurrentItem(currentPosition);
        nextButton.setEnabled(currentPosition != chapters.size() - 1 );
        prevButton.setEnabled(currentPosition != 0 );
    }


    public void loadInterstitial(){

        // Skipping when a load is running or done keeps the per-tick calls from stacking requests.
        if( !interstitialAd.isLoading() && !interstitialAd.isLoaded() ){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig ){
        super.onConfigurationChanged(newConfig );
        int orientation = newConfig.orientation;
        switch(orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }

    }


    @Override
    public void onDestroy(){
        super.onDestroy();
    }



    @Override
    public void onStart(){
        super.onStart();
    }




    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onStop() {
        super.onStop();

        // isStopping skips one tick; isPaused keeps the interstitial from showing until onRestart.
        isStopping = true;
        stopCount++;
        isPaused = true ;

    }


    @Override
    public void onRestart(){
        super.onRestart();
        if(stopCount > 0){
            isPaused = false;
        }

    }

}
