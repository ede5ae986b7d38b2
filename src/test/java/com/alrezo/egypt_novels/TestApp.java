package com.alrezo.egypt_novels;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.model.HomeResponse;
import app.storage.db.DatabaseHelper;
import app.ui.viewmodel.ChapterViewModel;

import c.b.d.j;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app's data, and running the main thread. */
public final class TestApp {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh database for this test. The helper, like FileProvider's paths, is kept in a static
     * field, which outlives the test's own files.
     */
    public static DatabaseHelper freshDatabase() throws Exception {
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        DatabaseHelper.instance = null;
        return DatabaseHelper.getInstance(context());
    }

    /** Fills a fresh database from assets/app_data.json the way the splash does. */
    public static void importAppData() throws Exception {
        ChapterViewModel model = new ChapterViewModel();
        model.setRepository(freshDatabase());
        try (InputStream in = context().getAssets().open("app_data.json")) {
            model.setSearchResult(new j().a(new String(in.readAllBytes(), "UTF-8"), HomeResponse.class));
        }
        model.getResultStatus().observeForever(status -> { });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
        }
    }

    /** The texts of the view with this id in each row that the list shows. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits until the list shows this many rows, then gives their texts. */
    public static List<String> rowTexts(RecyclerView list, int id, int rows) throws InterruptedException {
        idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() == rows;
        });
        return rowTexts(list, id);
    }
}
