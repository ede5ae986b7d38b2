package app.ui.viewmodel;

import android.os.SystemClock;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts one-second ticks on a Timer thread from the moment it is created until it is cleared.
 */
public class TimerViewModel extends ViewModel {

    public MutableLiveData<Long> elapsedSeconds = new MutableLiveData<>();
    public long seconds = 0;
    public long startTime;
    public Timer timer = new Timer();

    public TimerViewModel() {
        new MutableLiveData<>();
        startTime = SystemClock.elapsedRealtime();
        // The first tick fires one second after creation and repeats every second after that.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                long elapsedMillis = SystemClock.elapsedRealtime() - startTime;
                long elapsedSeconds = elapsedMillis / 1000;
                seconds++;
                // The count cycles 1, 2, … 60, then back to 1. It is published with postValue because
                // this runs off the main thread.
                TimerViewModel.this.elapsedSeconds.postValue(seconds);
                if (seconds >= 60) {
                    seconds = 0;
                }
            }
        }, 1000, 1000);
    }

    @Override
    protected void onCleared() {
        timer.cancel();
    }

    public LiveData<Long> getElapsedSeconds() {
        return elapsedSeconds;
    }
}
