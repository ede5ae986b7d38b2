/*
 * Relays ad callbacks to the ChapterList it wraps by writing that screen's fields directly. A
 * successful load sets counterEnabled and a failed one clears it; closing an ad marks adLoaded,
 * requests the next ad, stores the close time and resets adCounter. Other events are only logged.
 */
package app.ui.chapters;

import android.util.Log;

import app.model.PlaybackState;

import com.google.android.gms.ads.AdListener;

import com.alrezo.egypt_novels.ChapterList;

public class ChapterAdListener extends AdListener {

    public final ChapterList chapters;

    @Override
    public void onAdFailedToLoad(int i) {
        // Code 1 keeps this default; 3, 0 and 2 get their own labels, and any other value, say 7,
        // falls to the generic text.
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
        this.chapters.counterEnabled = false;
        Log.d("SONGS FRAGMENT", str);
    }

    @Override
    public void onAdClosed() {
        this.chapters.adLoaded = true;
        this.chapters.loadAd();
        // The whole state is loaded, stamped and saved back, so its other stored values survive
        // the update.
        PlaybackState state = this.chapters.settingsStore.loadPlaybackState();
        state.setChapterAdShownAt(System.currentTimeMillis());
        this.chapters.settingsStore.savePlaybackState(state);
        this.chapters.adCounter = 0;
    }

    @Override
    public void onAdLeftApplication() {
        Log.d("SONGS FRAGMENT", "Add Left App");
    }

    @Override
    public void onAdLoaded() {
        this.chapters.counterEnabled = true;
    }

    @Override
    public void onAdOpened() {
        Log.d("SONGS FRAGMENT", "Add Displaying");
    }

    @Override
    public void onAdClicked() {
        Log.d("SONGS FRAGMENT", "Add Clicked");
    }

    public ChapterAdListener(ChapterList chapterList) {
        this.chapters = chapterList;
    }
}
