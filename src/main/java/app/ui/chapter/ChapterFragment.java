/*
 * Shows one chapter as a page: its title, the parent story's name, its text and a picture, with
 * text coloured by the stored night-mode setting. onCreate must run first. It reads the chapter id
 * from the "song_id" argument, then loads the chapter and, through it, its story. onCreateView
 * only renders those loaded objects. The picture is the chapter's own image bytes, or the story's
 * when the chapter has none.
 */
package app.ui.chapter;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.Chapter;
import app.model.Novel;
import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;
import app.storage.prefs.PreferenceStore;
import app.ui.viewmodel.ChapterViewModel;

import com.alrezo.egypt_novels.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChapterFragment extends Fragment {

    public Context context;

    public Repository repository;
    public DatabaseHelper database;

    public PreferenceStore settings;
    public ChapterViewModel viewModel;

    public String chapterId;
    public Chapter chapter;
    public Novel story;

    public RoundedImageView photoView;
    public TextView nameView;
    public TextView storyView;
    public TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_page, container, false);

        photoView = view.findViewById(R.id.chapter_details_photo);
        nameView = view.findViewById(R.id.chapter_details_name);
        storyView = view.findViewById(R.id.chapter_details_story);
        textView = view.findViewById(R.id.chapter_details_text);

        // Relies on chapter and story having been loaded in onCreate, which the fragment lifecycle
        // runs before onCreateView.
        nameView.setText(chapter.title);
        storyView.setText(story.name);
        textView.setText(chapter.details);

        // A null chapter image falls back to the story's image, so chapters without their own art
        // still show a picture.
        byte[] imageBytes = chapter.imageBytes == null ? story.imageBytes : chapter.imageBytes;
        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        photoView.setImageBitmap(decodedByte);

        int theme = settings.loadPlaybackState().nightMode;

        // Only a nightMode of 1 gives white text; 0 or any other value gives black.
        int textColor = theme == 1 ? Color.WHITE : Color.BLACK;
        nameView.setTextColor(textColor);
        storyView.setTextColor(textColor);
        textView.setTextColor(textColor);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The key matches the one written by ChapterPagerAdapter.getItem. Without arguments
            // chapterId stays null, and String.valueOf below turns it into the text "null".
            chapterId = getArguments().getString("song_id");
        }

        viewModel = new ViewModelProvider(this).get(ChapterViewModel.class);
        context = getContext();
        repository = new Repository(context);
        database = DatabaseHelper.getInstance(context);

        viewModel.setRepository(database);

        // sqlEscapeString quotes the id, so 12 becomes '12' and the clause reads where id='12'.
        // The story lookup needs chapter.story from this result, so these two lines must stay in
        // this order.
        chapter = repository.findChapter(" where id=" + DatabaseUtils.sqlEscapeString(String.valueOf(chapterId)));
        story = repository.findStory(" where id=" + DatabaseUtils.sqlEscapeString(String.valueOf(chapter.story)));

        settings = new PreferenceStore(getContext());
    }

}
