/*
 * Relays ad callbacks to the Player it wraps. A successful load sets interstitialReady and a
 * failed load clears it. Closing an ad marks interstitialShown, requests a fresh ad through
 * loadInterstitial and records the close time in the saved playback state. Other events are only
 * logged.
 */
package app.ui.chapters;

import android.util.Log;

import app.model.PlaybackState;

import com.google.android.gms.ads.AdListener;

import com.alrezo.egypt_novels.Player;

public class PlayerAdListener extends AdListener {

    public final Player player;

    @Override
    public void onAdFailedToLoad(int i) {
        // Code 1 keeps this default; 3, 0 and 2 map to their own labels, and any other code, such
        // as 5, gets the generic message.
        String str = "ERROR_CODE_INVALID_REQUEST";
        if (i != 1) {
            if (i == 3) {
                str = "ERROR_CODE_NO_FILL";
            } else if (i == 0) {
                str = "Internal Error";
            } else if (i == 2) {
                str = "Network Error";
            } else {
                str = " ON ADD FAIL To Load ";
            }
        }
        this.player.interstitialReady = false;
        Log.d("DETAILS ACTIVITY", str);
    }

    @Override
    public void onAdClosed() {
        this.player.interstitialShown = true;
        this.player.loadInterstitial();
        // Read, update and write back the full state object so that only the player timestamp
        // changes; unlike the chapter listener, no counter is reset here.
        PlaybackState state = this.player.settingsManager.loadPlaybackState();
        state.setPlayerAdShownAt(System.currentTimeMillis());
        this.player.settingsManager.savePlaybackState(state);
    }

    @Override
    public void onAdLeftApplication() {
        Log.d("DETAILS ACTIVITY", "Add Left App");
    }

    @Override
    public void onAdLoaded() {
        this.player.interstitialReady = true;
    }

    @Override
    public void onAdOpened() {
        Log.d("DETAILS ACTIVITY", "Add Displaying");
    }

    @Override
    public void onAdClicked() {
        Log.d("DETAILS ACTIVITY", "Add Clicked");
    }

    public PlayerAdListener(Player player) {
        this.player = player;
    }
}
