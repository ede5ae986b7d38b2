/*
 * A title-less dialog that shows one Novel's name, info, chapter count and image, and routes
 * clicks from its four buttons through a single onClick switch. The constructor stores the context
 * and creates a Repository. onCreate then uses that Repository to tint the favorite button from
 * the stored favorite status. The target field must hold a StoryClickTarget before the read or
 * favorite button is pressed, because both cases cast it to reach the owning StoriesFragment and
 * the story's list position.
 */
package app.dialog.story;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.model.Novel;
import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;
import app.ui.main.StoriesFragment;
import app.ui.main.StoryClickTarget;

import com.alrezo.egypt_novels.R;

/**
 * Shows story details and lets the user read the story or mark it as favorite
 */
public class StoryDetailsDialog extends Dialog implements View.OnClickListener {
    public TextView nameText,  infoText, chaptersText;

    public AppCompatButton  readButton, backButton;

    public ImageView photoView;

    public ImageButton closeButton, favoriteButton;

    /**
     * Created in the constructor, so it is ready before onCreate reads the favorite status.
     */
    public Repository repository;

    public Novel item;

    public Context context;

    /**
     * Holds the fragment and position that the read and favorite actions act on; the constructor
     * leaves it unset.
     */
    public DetailsTarget target;

    @Override
    public void onClick(View v) {
        // Close and back share one case, so either of them only dismisses the dialog.
        switch (v.getId()) {
            case R.id.details_dialog_close_btn:
            case R.id.dialog_back_btn:
                dismiss();
                break;

            case R.id.dialog_read_btn:
                // The fragment decides whether to open the chapter list; it ignores the request
                // while an ad countdown is pending.
                StoriesFragment.openPlaylist(((StoryClickTarget) target).fragment, ((StoryClickTarget) target).position);
                break;

            case R.id.dialog_story_favorite_btn:
                // The status is read back after the toggle rather than flipped locally, so the
                // tint follows what the repository stored. The fragment's list is then queried
                // again so it reflects the change.
                repository.toggleFavorite(item.id);
                int favStatus = repository.getStatusColor(repository.isFavorite(item.id));
                favoriteButton.setColorFilter(
                        ContextCompat.getColor(context, favStatus),
                        PorterDuff.Mode.SRC_IN);
                StoriesFragment.reloadStories(((StoryClickTarget) target).fragment);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_story_details_layout);
        backButton = findViewById(R.id.dialog_back_btn);
        closeButton = findViewById(R.id.details_dialog_close_btn);
        TextView  titleText = findViewById(R.id.details_dialog_title);
        readButton = (AppCompatButton) findViewById(R.id.dialog_read_btn);
        nameText = (TextView) findViewById(R.id.dialog_story_name);
        chaptersText = (TextView) findViewById(R.id.dialog_story_chapters);
        infoText = (TextView) findViewById(R.id.dialog_story_info);
        photoView = (ImageView) findViewById(R.id.dialog_story_photo);
        favoriteButton = (ImageButton) findViewById(R.id.dialog_story_favorite_btn);
        TextView formTitleText = (TextView) findViewById(R.id.form_playlist_dialog_title);
        // With no item, the views keep their layout defaults and an empty Novel is stored, so
        // later item.id reads do not hit null.
        if (item != null) {
            nameText.setText(item.name);
            infoText.setText(item.getInfo());
            chaptersText.setText(item.numChapters);
            int favStatus = repository.getStatusColor(repository.isFavorite(item.id));
            favoriteButton.setColorFilter(
                    ContextCompat.getColor(context, favStatus),
                    PorterDuff.Mode.SRC_IN);

            byte[] image = item.imageBytes;
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            photoView.setImageBitmap(bitmap);
        } else {
            item = new Novel();
        }

        //setup buttons
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }


    public StoryDetailsDialog(Context con, Novel it) {
        super(con);
        this.context = con;
        repository = new Repository(con);
        DatabaseHelper.getInstance(con);
        item = it;
    }

    public interface DetailsTarget {
    }
}
