/*
 * Relays interstitial ad events into the StoriesFragment's ad flags and stored reading state, and
 * logs the remaining events under the fragment's log tag. A load success or failure sets
 * adDisplaying, and a close restarts the ad cycle.
 */
package app.ui.main;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import app.model.PlaybackState;

public class StoriesAdListener extends AdListener implements StoryAdapter.StoryActionListener {
    public final StoriesFragment fragment;

    public StoriesAdListener(StoriesFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public void onAdLoaded() {
        fragment.adDisplaying = true;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Maps the numeric failure codes 0 to 3 to log text; any other code gets a generic
        // message.
        String error;
        switch (i) {
            case 0:
                error = "Internal Error";
                break;
            case 1:
                error = "ERROR_CODE_INVALID_REQUEST";
                break;
            case 2:
                error = "Network Error";
                break;
            case 3:
                error = "ERROR_CODE_NO_FILL";
                break;
            default:
                error = " ON ADD FAIL To Load ";
        }
        // Clearing the flag makes the fragment's timer observer request a new ad instead of
        // counting down.
        fragment.adDisplaying = false;
        Log.d("SONGS FRAGMENT", error);
    }

    @Override
    public void onAdClosed() {
        // After a close, the next ad is requested at once and the close time is saved, so
        // checkAdEligibility waits until the repository reports that time as expired. pendingLoads
        // restarts at 0, so three more layout changes are needed.
        fragment.adLoaded = true;
        fragment.loadAd();
        PlaybackState playbackState = fragment.readingStateStore.loadPlaybackState();
        playbackState.storiesAdShownAt = System.currentTimeMillis();
        fragment.readingStateStore.savePlaybackState(playbackState);
        fragment.pendingLoads = 0;
    }

    @Override
    public void onAdClicked() {
        Log.d("SONGS FRAGMENT", "Add Clicked");
    }

    @Override
    public void onAdOpened() {
        Log.d("SONGS FRAGMENT", "Add Displaying");
    }

    @Override
    public void onAdLeftApplication() {
        Log.d("SONGS FRAGMENT", "Add Left App");
    }
}
