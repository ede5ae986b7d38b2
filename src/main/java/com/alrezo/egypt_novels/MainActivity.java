/*
 * Acts as a splash screen that imports bundled data on first launch and then moves to Home.
 * onCreate checks two first-run flags in the sStorage preferences, stamps the saved playback state
 * with the current time, and schedules a one-shot task four seconds later. That task runs on the
 * UI thread and either opens Home directly, or reads app_data.json from the assets, gives the
 * resulting HomeResponse to ChapterViewModel and waits on its status LiveData. When a status
 * arrives, completeSetup sets both flags to 1 and opens Home, so later launches skip the import.
 */
package com.alrezo.egypt_novels;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.HomeResponse;
import app.model.PlaybackState;
import app.storage.db.DatabaseHelper;
import app.storage.prefs.PreferenceStore;
import app.ui.viewmodel.ChapterViewModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import c.b.d.j;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/** splash Activity
 */

public class MainActivity extends AppCompatActivity {


    public ChapterViewModel songViewModel;
    public Timer splashTimer;

    public PreferenceStore settingsStore;
    public ProgressBar loaderProgress;
    public TextView loaderText;
    public DatabaseHelper playbackHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         songViewModel = new ViewModelProvider(this).get(ChapterViewModel.class);
        playbackHelper = DatabaseHelper.getInstance(this);
        settingsStore = new PreferenceStore(this);
        loaderProgress = findViewById(R.id.login_loader_progress);
        loaderText = findViewById(R.id.loginloaderText);
        // Both flags default to 0, so a fresh install shows the loader right away instead of after
        // the delay.
        int lastAppVersionCode = settingsStore.context.getSharedPreferences("sStorage", 0).getInt("klastappversion", 0);
        int syncTime = settingsStore.context.getSharedPreferences("sStorage", 0).getInt("klastsynctime", 0);

        if (lastAppVersionCode < 1 ||syncTime < 1){
            loaderProgress.setVisibility(View.VISIBLE);
            loaderText.setVisibility(View.VISIBLE);
        }
        songViewModel.setRepository(playbackHelper);

        splashTimer = new Timer();


        // The current time is written through both the setter and the public field, then saved
        // back before the timer starts.
        PlaybackState storedSession = settingsStore.loadPlaybackState();
        storedSession.setTime(System.currentTimeMillis());
        storedSession.time= System.currentTimeMillis();

        settingsStore.savePlaybackState(storedSession);
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // The timer is cancelled inside its only task, so its background thread ends
                    // after this single run.
                    splashTimer.purge();
                    splashTimer.cancel();
                    // The first-run check is repeated here through the PreferenceStore getters
                    // before choosing a path.
                    int lastAppVersionCode = settingsStore.getAppVersion();
                    int syncTime = settingsStore.getLastSyncTime();
                    if(lastAppVersionCode<1 || syncTime < 1)
                    {
                        loaderProgress.setVisibility(View.VISIBLE);
                        loaderText.setVisibility(View.VISIBLE);
                        try {
                            InputStream is = getAssets().open("app_data.json");

                            // The whole asset is read into one buffer sized from available() and
                            // then decoded as UTF-8.
                            int size = is.available();

                            byte[] buffer = new byte[size];

                            is.read(buffer);

                            is.close();

                            String json = new String(buffer, "UTF-8");
                            // The JSON text and the target class are passed to j, and the
                            // HomeResponse it returns is given to the view model.
                            HomeResponse resonse =  new j().a(json,HomeResponse.class);
                            songViewModel.setSearchResult(resonse);
                            // Any status value finishes setup, because completeSetup ignores the
                            // string itself.
                            Observer<String> completion = MainActivity.this::completeSetup;
                            songViewModel.getResultStatus().observe(MainActivity.this,completion);
                        } catch (IOException ex) {
                            // On a read failure the stack trace is printed and Home is not opened,
                            // so the splash stays on screen.
                            ex.printStackTrace();

                        }
                    }
                    else {

                        openHome();
                    }


                });
            }
        },4000);

    }

    public void completeSetup(String result)
    {

        // Both flags go to the same sStorage keys that onCreate reads, each set to 1, so the next
        // launch treats setup as done.
        settingsStore.preferences = settingsStore.context.getSharedPreferences("sStorage", 0);
        SharedPreferences.Editor versionEditor = settingsStore.preferences.edit();
        versionEditor.putInt("klastappversion", 1);
        versionEditor.apply();
        settingsStore.preferences = settingsStore.context.getSharedPreferences("sStorage", 0);
        SharedPreferences.Editor syncEditor = settingsStore.preferences.edit();
        syncEditor.putInt("klastsynctime", 1);
        syncEditor.apply();
        openHome();
    }

    /**
     * Home is started and this activity is finished, so pressing Back on Home does not return to
     * the splash.
     */
    public final void openHome()
    {
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
        finish();
    }
}
