/*
 * Shows the chapters of one story from the ap_chapters table and opens the Player screen when one
 * is tapped, with an interstitial ad gated by a countdown. onCreate reads the playlist_id extra,
 * builds the SQL, loads the story header from the Repository and hands the query to
 * ChapterViewModel, whose results go to a ChaptersObserver. Chapter taps pass through
 * checkAdEligibility, which can set countdownActive. The TimerViewModel tick observer then counts
 * countdownSeconds down and shows the ad at zero. While countdownActive is true, taps do not open
 * chapters.
 */
package com.alrezo.egypt_novels;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.chapters.ChapterAdListener;
import app.ui.chapters.ChaptersObserver;
import app.model.Chapter;
import app.model.Novel;
import app.model.PlaybackState;
import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;
import app.storage.prefs.PreferenceStore;
import app.novels.core.ui.main.ChapterAdapter;
import app.ui.viewmodel.ChapterViewModel;
import app.ui.viewmodel.TimerViewModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChapterList extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, then handed to the adapter and to the Repository instances
     * that need a Context.
     */
    public Context context;

    public ChapterAdapter chapterAdapter;
    public FlexboxLayoutManager layoutManager;
    public PreferenceStore settingsStore;
    public Repository database;
    public DatabaseHelper databaseHelper;
    public ChapterViewModel songViewModel;
    public TimerViewModel timerViewModel;
    public InterstitialAd interstitialAd;
    public int viewMode;
    public Toolbar toolbar;
    public RecyclerView chaptersRecycler;
    public TextView storyChaptersView;
    public TextView storyNameView;
    public RoundedImageView storyPhoto;
    public ImageButton backButton;
    /**
     * The raw playlist_id extra is forwarded unchanged to Player; only its parsed numeric form
     * goes into SQL.
     */
    public String playlistId;
    public Novel story;
    /**
     * Set in onCreate to select the story's chapters whose status is above zero; filter and
     * orderClause are appended to it.
     */
    public String baseQuery = "";
    public String query = "";
    public String filter = "";
    /**
     * The leading and trailing spaces let it be appended directly after baseQuery or filter.
     */
    public String orderClause = " order by id ASC ";
    public int layoutMode = 0;
    /**
     * The tick observer will not show the interstitial while this is true; nothing in this class
     * sets it.
     */
    public boolean activityPaused = false;
    public boolean counterEnabled = false;
    /**
     * When true, the next timer tick is ignored entirely; the observer then clears it, so one
     * assignment skips exactly one tick.
     */
    public boolean skipTimerTick = false;
    /**
     * Seconds left before the interstitial; the tick observer resets it to 5 whenever no countdown
     * is active.
     */
    public int countdownSeconds=0;
    public LinearLayout addCounterLayout;
    public TextView addCounterSecondsView;
    /**
     * Set by checkAdEligibility and cleared by the tick observer when the countdown ends or is
     * abandoned; while it is true, chapter taps do not open the Player.
     */
    public boolean countdownActive = false;
    public boolean adLoaded;
    /**
     * Counts chapter taps on this screen instance and is never reset here, so every tap from the
     * third on rechecks ad eligibility.
     */
    public int adCounter = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list_details);

        songViewModel = new ViewModelProvider(this).get(ChapterViewModel.class);
        context = this;
        toolbar = findViewById(R.id.details_toolbar);
        setSupportActionBar(toolbar);
        database = new Repository(context);
        databaseHelper = DatabaseHelper.getInstance(context);
        // The view model reads chapters through the shared DatabaseHelper singleton, while the
        // story lookup below goes through a separate Repository.
        songViewModel.setRepository(databaseHelper);

        MobileAds.initialize(this);
        playlistId = getIntent().getStringExtra("playlist_id");
        // The extra is reduced to a plain long before it is concatenated into SQL: " 42 " gives
        // 42, while null or "abc" gives the literal null, so "story = null" matches no rows.
        String storyId = idLiteral(playlistId);
        baseQuery = "Select * from ap_chapters where story = " + storyId + " and " + "status" + " > 0";
        filter = "";
        settingsStore = new PreferenceStore(context);
        story = database.findStory(" where id=" + storyId);
        // If findStory returns null, an empty Novel is used so the header fields below can still
        // be read.
        if(story == null) story = new Novel();

        storyPhoto = findViewById(R.id.details_story_photo);
        storyNameView = findViewById(R.id.details_story_name);
        storyChaptersView = findViewById(R.id.details_story_chapters);
        storyNameView.setText(story.name);
        // The header shows the chapter count stored on the story row, followed by a localized unit
        // word.
        String chapter = story.numChapters + " " + getString(R.string.song_txt);
        storyChaptersView.setText(chapter);
        byte[] storyPhotoBlob = story.imageBytes;
        Bitmap storyPhotoBitmap = BitmapFactory.decodeByteArray(storyPhotoBlob, 0,
                storyPhotoBlob.length);
        storyPhoto.setImageBitmap(storyPhotoBitmap);
        ImageButton gridModeBtn = findViewById(R.id.view_grid_btn);
        ImageButton listModeBtn = findViewById(R.id.view_list_btn);
        PlaybackState playbackState = settingsStore.loadPlaybackState();

        // The layout mode saved in the playback state is passed on to the adapter.
        layoutMode = playbackState.layoutMode;
        TextView toolbarTitleText = findViewById(R.id.toolbar_details_title_text);
        ImageView optionsDialogBtn = findViewById(R.id.details_dialog_options_btn);

        backButton = findViewById(R.id.form_back_btn);

        backButton.setOnClickListener(v -> onBackPressed());
        chaptersRecycler = findViewById(R.id.chapters_rv);
        layoutManager = new FlexboxLayoutManager(context);
        // Flex direction 0 is ROW and justify content 0 is FLEX_START, so chapters flow in
        // wrapping rows from the start edge.
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        chaptersRecycler.setHasFixedSize(false);
        chaptersRecycler.setLayoutManager(layoutManager);
        chapterAdapter = new ChapterAdapter();
        chapterAdapter.context = context;
        DatabaseHelper.getInstance(context);
        chapterAdapter.repository = new Repository(context);
        chapterAdapter.layoutMode = layoutMode;
        chapterAdapter.setLayoutType(1);
        // With no item animator, list updates from the observer replace items without change
        // animations.
        chaptersRecycler.setItemAnimator(null);
        chaptersRecycler.setAdapter(chapterAdapter);
        chapterAdapter.onItemClick = position -> {
            // The tap is counted first, so a tap that starts an ad countdown sees countdownActive
            // already true below and does not open its chapter.
            checkAdEligibility();
            if (!countdownActive) {
                Chapter chapter1 = chapterAdapter.getCurrentList().get(position);

                Intent mainPlayerIntent = new Intent(ChapterList.this, Player.class);
                // The Player gets baseQuery plus orderClause without filter, so it can step
                // through the story's chapters in ascending id order.
                String currentSql = baseQuery + orderClause;
                mainPlayerIntent.putExtra("current_song", chapter1.id);
                mainPlayerIntent.putExtra("current_sql", currentSql);
                mainPlayerIntent.putExtra("playlist_id", playlistId);

                startActivity(mainPlayerIntent);
            }
        };

        // With the empty filter this selects the story's chapters with status above zero, ordered
        // by ascending id; results arrive through the observer registered next.
        query = baseQuery + filter + orderClause;
        songViewModel.setChapterQuery(query);
        final ChaptersObserver observer = new ChaptersObserver(this);
        songViewModel.getChapterResults().observe(this, observer);
        addCounterLayout = findViewById(R.id.add_counter_layout);
        // The countdown banner stays hidden until a countdown reaches its last five seconds.
        addCounterLayout.setVisibility(View.GONE);
        addCounterSecondsView = findViewById(R.id.add_counter_seconds_view);
         interstitialAd = new InterstitialAd(context);
        String interstitialAdID = getString(R.string.addint_id);
        interstitialAd.setAdUnitId(interstitialAdID );
        interstitialAd.setAdListener(new ChapterAdListener(this));
        // The first interstitial request is sent at once, so an ad can be ready when the first
        // countdown ends.
        loadAd();
        timerViewModel = new ViewModelProvider(this).get(TimerViewModel.class);
        // counts down on each timer tick and shows the interstitial when it reaches zero
        final Observer<Long> timerObserver = (Long elapsedTime) -> {


            // A tick flagged by skipTimerTick does nothing, not even the idle reset in the
            // inactive branch.
            if (!skipTimerTick) {
                if (countdownActive) {
                    if (counterEnabled) {
                        // Because countdownSeconds is reset to 5 while idle, the banner appears on
                        // the first counting tick.
                        if (countdownSeconds <= 5) {
                            addCounterLayout.setVisibility(View.VISIBLE);
                        }
                        String counterText = "  " + countdownSeconds + " " +
                                getString(R.string.add_counter_time_unit);
                        addCounterSecondsView.setText(counterText);


                        // Tracing from 5: the ticks display 5, 4, 3, 2 and 1, and the fifth tick
                        // brings the value to 0 and ends the countdown.
                        countdownSeconds--;


                        if (countdownSeconds == 0) {

                            addCounterLayout.setVisibility(View.GONE);

                            countdownActive =  false;
                            // The ad is shown only if it finished loading and the activity is not
                            // marked paused; otherwise this countdown passes without an ad.
                            if(interstitialAd != null && interstitialAd.isLoaded() && !activityPaused) interstitialAd.show();
                            else
                                {
                                Log.d("SONGS FRAGMENT", " can not show add because : ");
                                if(interstitialAd == null)
                                    Log.d("SONGS FRAGMENT", " Add is null ");
                                else if (!interstitialAd.isLoaded()) {
                                    Log.d("SONGS FRAGMENT", " Add not loaded yet null ");
                                    // An unloaded ad is requested again here so a later countdown
                                    // can show it; the null and paused cases only log.
                                    loadAd();
                                }
                                else if (activityPaused) Log.d("SONGS FRAGMENT", "activity paused ");
                                else Log.d("SONGS FRAGMENT", " unkown reason ");

                            }

                        }
                    } else {

                        // When counterEnabled is false, the countdown ends on the first tick
                        // without showing anything, but an ad request is still made.
                        loadAd();

                        countdownActive = false;
                    }
                } else {
                    // Idle ticks make the next countdown start from 5 seconds with the banner
                    // hidden.
                    countdownSeconds = 5;
                    addCounterLayout.setVisibility(View.GONE);
                }
            }
            skipTimerTick = false;


        };

        // The activity is the lifecycle owner, so the observer receives ticks only while the
        // activity is at least started.
        timerViewModel.getElapsedSeconds().observe(this, timerObserver);

    }

    /**
     * Returns the decimal form of the trimmed id, or the SQL literal null when the id is missing
     * or not a valid long, so only a number or null reaches the queries built from it.
     */
    private static String idLiteral(String id) {
        if (id == null) return "null";
        try {
            return Long.toString(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return "null";
        }
    }

    /**
     * Counts a chapter tap; after more than two, once a minute has passed since this screen's last
     * ad, the countdown to the next ad starts.
     */
    public final void checkAdEligibility() {
        adCounter++;
        PlaybackState state = settingsStore.loadPlaybackState();
        // The third and later taps qualify only if the time stored in chapterAdShownAt counts as
        // expired. Setting countdownActive again during a running countdown does not reset
        // countdownSeconds.
        if (adCounter > 2 && database.isExpired(state.chapterAdShownAt)) {
            countdownActive = true;
        }
    }

    /**
     * A new request is built only when both interstitialAd.isLoading() and
     * interstitialAd.isLoaded() are false.
     * Timer ticks can call this over and over.
     */
    public void loadAd() {
        if (!interstitialAd.isLoading()) {
            if (!interstitialAd.isLoaded()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {

            }

    }



    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0) {
                    int storageReadPermissionStatus = grantResults[0];
                }
        }
    }
}
