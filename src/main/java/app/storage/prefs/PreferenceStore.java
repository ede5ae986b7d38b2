package app.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.PlaybackState;

import com.google.gson.Gson;

/**
 * The app's settings in the shared preferences "sStorage": the import flags, and the
 * PlaybackState saved whole as JSON.
 */
public class PreferenceStore {

    public Context context;
    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("sStorage", 0);
    }

    /**
     * The saved state, or a new one with every value 0 when nothing was saved yet.
     */
    public PlaybackState loadPlaybackState() {
        String json = preferences.getString("playback_state", null);
        return json == null ? new PlaybackState() : new Gson().fromJson(json, PlaybackState.class);
    }

    public void savePlaybackState(PlaybackState state) {
        preferences.edit().putString("playback_state", new Gson().toJson(state)).apply();
    }

    public int getAppVersion() {
        return preferences.getInt("klastappversion", 0);
    }

    public int getLastSyncTime() {
        return preferences.getInt("klastsynctime", 0);
    }
}
