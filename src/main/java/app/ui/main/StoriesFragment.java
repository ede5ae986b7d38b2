/*
 * Shows one pager page of stories. The page's query comes from repository.buildStoryQuery for
 * fragmentIndex, is joined with an optional search filter and a fixed order, and is fed to
 * ChapterViewModel; StoriesListObserver submits the results to the StoryAdapter. layoutMode
 * chooses grid or list, and each page saves its own mode in PreferenceStore. The fragment also
 * gates an interstitial ad. Layout changes count toward pendingLoads, and once the count passes
 * two and the last ad time has expired, showAdCounter is set; a TimerViewModel tick observer then
 * counts down and shows the ad, while openPlaylist ignores story taps. onCreate must set the
 * repository and query before onCreateView builds views and calls setLayoutMode.
 */
package app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Novel;
import app.model.PlaybackState;
import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;
import app.storage.prefs.PreferenceStore;
import app.ui.viewmodel.ChapterViewModel;
import app.ui.viewmodel.TimerViewModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.alrezo.egypt_novels.ChapterList;
import com.alrezo.egypt_novels.R;

public class StoriesFragment extends Fragment {
    private static final String LOG_TAG = "SONGS FRAGMENT";

    public int fragmentIndex;
    /**
     * 0 is grid and 1 is list; onCreateView reads it from the saved state for this page.
     */
    public int layoutMode = 0;
    public Context context;
    public RecyclerView storiesList;
    public FlexboxLayoutManager layoutManager;
    /**
     * query is the base from buildStoryQuery, searchFilter is the part that depends on the search
     * text, and fullQuery joins both with orderBy. The leading space in orderBy separates it from
     * the part before it.
     */
    public String query = "", fullQuery = "", searchFilter = "", orderBy = " order by ap_stories.update_date DESC ";

    public ChapterViewModel storiesViewModel;
    public StoryAdapter adapter;
    public Repository repository;
    public DatabaseHelper database;
    public AppCompatTextView titleText;
    public ImageButton listButton, gridButton;
    public InterstitialAd interstitialAd;
    /**
     * adDisplaying is true once an ad has loaded and false after a load failure. skipTimer lets
     * one tick pass unhandled and is cleared on every tick.
     */
    public boolean paused = false, adDisplaying = false, adLoaded , skipTimer = false;
    public TextView counterText;
    public LinearLayout counterLayout;
    /**
     * Seconds left before the ad is shown; it is reset to 5 on each tick while no countdown is
     * pending.
     */
    public int countdown = 0;
    /**
     * Counts layout changes since the last ad closed. onCreateView subtracts one so that the
     * initial layout setup does not count.
     */
    public int pendingLoads = 0;
    public TimerViewModel adViewModel;
    public PreferenceStore readingStateStore;
    /**
     * While true, a countdown runs and openPlaylist ignores story taps.
     */
    public boolean showAdCounter = false;


    public StoriesFragment() {
        // Required empty public constructor
    }

    /**
     * open the chapter list of the selected story unless an ad countdown is pending
     */
    public static void openPlaylist(StoriesFragment that, int pos) {
        // Taps during a countdown are dropped, not queued.
        if ( !that.showAdCounter) {
            Novel item = that.adapter.getCurrentList().get(pos);
            Intent i = new Intent(that.getActivity(), ChapterList.class);
            i.putExtra("playlist_id", item.id);
            that.context.startActivity(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        observeStories();
    }

    /**
     * ad counter logic ( flags the ad countdown after more than two actions once the last ad time has expired )
     */
    public final void checkAdEligibility() {
        // Example: the first two user layout changes raise the count to 1 and 2 with no effect.
        // The third makes it 3, and only then is the saved storiesAdShownAt checked for expiry.
        pendingLoads++;
        PlaybackState state = readingStateStore.loadPlaybackState();
        if (pendingLoads > 2) {
            if (repository.isExpired(state.storiesAdShownAt)) {
                showAdCounter = true;
            }
        }
    }

    //load ad into buffer
    public void loadAd() {
        // Skips the request when one is already in flight or an ad is already buffered, so
        // repeated calls do not stack requests.
        if ( !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
         }
    }

    /**
     * tint and enable the toggle buttons for the current layout mode and save the mode
     */
    public final void updateViewToggle() {
        // Each button is tinted active when its mode is current, and only the button for the other
        // mode is enabled, so tapping the current mode does nothing.
        listButton.setColorFilter(ContextCompat.getColor(context, repository.getTintColor(layoutMode == 1)),
                PorterDuff.Mode.SRC_IN);
        gridButton.setColorFilter(ContextCompat.getColor(context, repository.getTintColor(layoutMode == 0)),
                PorterDuff.Mode.SRC_IN);
        listButton.setEnabled(layoutMode == 0);
        gridButton.setEnabled(layoutMode == 1);
        // The mode is stored in the favorites field for page 1 and in the stories field for any
        // other page, so each page keeps its own layout.
        PlaybackState state = readingStateStore.loadPlaybackState();
        if (fragmentIndex == 1) {
            state.favoritesLayoutMode = layoutMode;
        } else {
            state.storiesLayoutMode = layoutMode;
        }
        readingStateStore.savePlaybackState(state);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        //read the page index from the arguments
        Bundle b = this.getArguments();
        // Without arguments, fragmentIndex stays 0.
        if (b != null) {
            fragmentIndex = b.getInt("fragment_index");
        }

        //update UI on data change
        storiesViewModel = new ViewModelProvider(this).get(ChapterViewModel.class);

        // context and repository are set here so that onCreateView and every later method can use
        // them.
        context = getContext();
        repository = new Repository(context);
        database = DatabaseHelper.getInstance(context);
        storiesViewModel.setRepository(database);
        // Mode 0 with null text gives the base query; filterStories passes mode 1 with the search
        // text to build the filter part.
        query = repository.buildStoryQuery(fragmentIndex, 0, null);
        searchFilter = "";

    }

    /**
     * Update layout dependent on layout mode ( grid = 0, list = 1)
     */
    public final void setLayoutMode(int mode) {
        // Counts as one action toward the ad, including the call made from onCreateView.
        checkAdEligibility();
        layoutMode = mode; //0 = grid
        updateViewToggle();
        if (layoutMode == 1) {
            layoutManager = new FlexboxLayoutManager(context);
            layoutManager.setFlexDirection(0);
            layoutManager.setJustifyContent(2);
        } else {
            layoutManager = new FlexboxLayoutManager(context);
            layoutManager.setFlexWrap(1);
            layoutManager.setJustifyContent(4);
        }
        storiesList.setLayoutManager(layoutManager);
        // Setting the adapter again after its mode changes makes the list rebind its rows.
        adapter.layoutMode = layoutMode;
        storiesList.setAdapter(adapter);
        observeStories();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stories, container, false);
         //title
        readingStateStore = new PreferenceStore(context);

        titleText = view.findViewById(R.id.action_title);
        gridButton = (ImageButton) view.findViewById(R.id.view_grid_btn);
        listButton = (ImageButton) view.findViewById(R.id.view_list_btn);
        // Page 1 reads its own saved mode instead of the stories page's.
        layoutMode = readingStateStore.loadPlaybackState().storiesLayoutMode;
        if (fragmentIndex == 1) {
            layoutMode = readingStateStore.loadPlaybackState().favoritesLayoutMode;
        }
        updateViewToggle();
        titleText.setVisibility(View.GONE);
        listButton.setOnClickListener(v -> setLayoutMode(1));
        gridButton.setOnClickListener(v -> setLayoutMode(0));
         //grid or list
        storiesList = view.findViewById(R.id.songs_rv);
        storiesList.setHasFixedSize(false);
        storiesList.setItemAnimator(null);

        adapter = new StoryAdapter();
        adapter.context = context;
        DatabaseHelper.getInstance(context);
        adapter.repository = new Repository(context);
        // This StoriesAdListener is tied to this fragment; a separate instance serves as the ad's
        // listener below.
        adapter.listener = new StoriesAdListener(this);

        // Must come after storiesList and adapter are assigned, since it sets up both. The
        // increment it makes through checkAdEligibility is undone on the next line.
        setLayoutMode(layoutMode);
        pendingLoads--;
        observeStories();

        counterLayout = view.findViewById(R.id.add_counter_layout);
        counterLayout.setVisibility(View.GONE);
        counterText = view.findViewById(R.id.add_counter_seconds_view);
        interstitialAd = new InterstitialAd(context);
        String adId = getString(R.string.addint_id);
        interstitialAd.setAdUnitId(adId);
        interstitialAd.setAdListener(new StoriesAdListener(this));

        // Requests the first ad right away so one may already be buffered when a countdown ends.
        loadAd();

        /**
         * on each timer tick count down, then show the interstitial ad
         */

        adViewModel = new ViewModelProvider(this).get(TimerViewModel.class);
        // Trace: after an idle tick sets countdown to 5, each tick with a pending countdown and a
        // loaded ad shows 5, 4, 3, 2, 1, and the ad is shown on the tick that shows 1. If no ad
        // has loaded, the countdown is cancelled and a new ad is requested.
        final androidx.lifecycle.Observer<Long> adObserver = l -> {
            if ( !skipTimer) {
                if (showAdCounter) {
                    if (adDisplaying) {
                        if (countdown <= 5) {
                            counterLayout.setVisibility(View.VISIBLE);
                        }
                        String timerText = new StringBuilder("  ").append(countdown).append(" ")
                                .append(getString(R.string.add_counter_time_unit)).toString();
                        counterText.setText(timerText);
                        countdown--;

                        if (countdown == 0) {
                            counterLayout.setVisibility(View.GONE);
                            showAdCounter = false;
                            // If the ad is not ready when the count reaches zero, the reason is
                            // logged and, for an unloaded ad, another load is requested; the
                            // countdown does not restart.
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                Log.d(LOG_TAG, " can not show add because : ");
                                if (interstitialAd == null) {
                                    Log.d(LOG_TAG, " Add is null ");
                                } else if ( !interstitialAd.isLoaded()) {
                                    Log.d(LOG_TAG, " Add not loaded yet null ");
                                    loadAd();
                                } else if (paused) {
                                    Log.d(LOG_TAG, "activity paused ");

                                } else {
                                    Log.d(LOG_TAG, " unkown reason ");
                                }
                            }
                            showAdCounter = false;
                        }
                    } else {
                        loadAd();
                        showAdCounter = false;
                    }
                } else {
                    countdown = 5;
                    counterLayout.setVisibility(View.GONE);
                }
            }
            // Cleared after every tick, so skipTimer suppresses one tick only.
            skipTimer = false;
        };
        /**
         * Observe the timer ticks
         */
        adViewModel.getElapsedSeconds().observe(this, adObserver);

        return view;
    }

    /**
     * reload story adapter ( on favorite marked)
     */
    public static void reloadStories(StoriesFragment that) {
        // Called by the details dialog after a favorite toggle; running the query again refreshes
        // the list.
        that.observeStories();
    }

    public static void applySearch(StoriesFragment that, String query) {
        that.filterStories(query);
    }

    public final void observeStories() {
        // Example: with a search of three or more characters, fullQuery is the base query, then
        // the filter from buildStoryQuery, then ' order by ap_stories.update_date DESC '.
        fullQuery = query + searchFilter + orderBy;
         storiesViewModel.setSearchQuery(fullQuery);

        final androidx.lifecycle.Observer searchObserver = new StoriesListObserver(this);
        // Each call registers a new observer with this fragment as owner.
        storiesViewModel.getStoryResults().observe(this, searchObserver);
     }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only collapses the search view, since filtering already happened as
                // the text changed; returning false leaves the default submit handling to the
                // SearchView.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterStories(s);
                return false;
            }

        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * filter the list when the search text changes
     */
    public final void filterStories(String s) {
        // Text shorter than three characters, including empty text after clearing, drops the
        // filter so the full list returns. For example, 'ab' shows all stories and 'abc' filters
        // them.
        if (s.length() >= 3) {
            searchFilter = repository.buildStoryQuery(fragmentIndex, 1, s);
        } else {
            searchFilter = "";
        }
        observeStories();
    }

}
