/*
 * Lists stories in a RecyclerView, inflating a row layout when layoutMode is 1 and a cover layout
 * otherwise, and tints each favourite button from the repository's favourite state. The public
 * context, repository and listener fields are read during binding and clicks, so they must be set
 * before the list is shown. Clicks go back to the owning StoriesFragment, reached by casting
 * listener to StoriesAdListener. The photo opens the story, the favourite button toggles and
 * retints, and the options button opens a menu whose details entry shows a StoryDetailsDialog.
 */
package app.ui.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.view.MenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.model.Novel;
import app.storage.db.Repository;
import app.dialog.story.StoryDetailsDialog;

import com.alrezo.egypt_novels.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class StoryAdapter extends ListAdapter<Novel, RecyclerView.ViewHolder> {

    public interface StoryActionListener {

    }

    public static final DiffUtil.ItemCallback<Novel> DIFF_CALLBACK = new DiffUtil.ItemCallback<Novel>() {
        // Always reporting a change makes DiffUtil rebind every item it pairs, so favourite tints
        // are read fresh from the repository on each new list.
        @Override
        public boolean areContentsTheSame(Novel oldStory, Novel newStory) {
            return false;
        }

        @Override
        public boolean areItemsTheSame(Novel oldStory, Novel newStory) {
            return oldStory.id.matches(newStory.id);
        }
    };

    public Context context;
    public StoryActionListener listener;
    /**
     * 1 selects item_story_list; any other value, including the default 0, selects
     * item_story_cover.
     */
    public int layoutMode;

    /**
     * Source of the favourite state and of the tint colour resource, used both in binding and in
     * the favourite click.
     */
    public Repository repository;

    public StoryAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        StoryViewHolder viewHolder = null;
        if (layoutMode == 1) {
            View view = layoutInflater.inflate(R.layout.item_story_list, parent, false);
            viewHolder = new StoryViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_story_cover, parent, false);
            viewHolder = new StoryViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item from the differ's current list
        Novel model = getCurrentList().get(position);
        Resources resources = context.getResources();

        StoryViewHolder viewHolder = (StoryViewHolder) holder;

        viewHolder.nameView.setText(model.name);
        viewHolder.chaptersView.setText(model.numChapters);

        // getStatusColor maps the boolean to a colour resource id, which ContextCompat resolves to
        // a colour and SRC_IN paints over the button icon.
        boolean isFavorite = repository.isFavorite(model.id);
        int resource = repository.getStatusColor(isFavorite);
        viewHolder.favoriteButton.setColorFilter(ContextCompat.getColor(context, resource), PorterDuff.Mode.SRC_IN);

        // The stored image bytes are decoded again on every bind; no bitmap is kept between binds.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(model.imageBytes, 0, model.imageBytes.length);
        viewHolder.photoView.setImageBitmap(decodedByte);
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        public TextView nameView;
        public TextView chaptersView;
        public RoundedImageView photoView;

        public ImageButton optionButton;
        public ImageButton favoriteButton;

        public StoryViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_story_name);
            chaptersView = itemView.findViewById(R.id.item_story_chapters);
            photoView = itemView.findViewById(R.id.item_story_photo);

            optionButton = itemView.findViewById(R.id.item_story_option_btn);
            favoriteButton = itemView.findViewById(R.id.item_story_favorite_btn);

            optionButton.setOnClickListener(this);
            favoriteButton.setOnClickListener(this);
            photoView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_story_photo:
                    // getAdapterPosition gives the holder's current place in the list, which
                    // indexes the fragment's story list.
                    int adapterPosition = getAdapterPosition();
                    StoriesFragment.openPlaylist(((StoriesAdListener) listener).fragment, adapterPosition);
                    break;

                case R.id.item_story_option_btn:
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.item_options_menu, popupMenu.getMenu());
                    // Menu item clicks are delivered back to onMenuItemClick on this holder.
                    popupMenu.setOnMenuItemClickListener(this);
                    popupMenu.show();
                    break;

                case R.id.item_story_favorite_btn:
                    ImageView statusImage = view.findViewById(R.id.item_story_favorite_btn);

                    // The state is inverted before the toggle call below, so the tint shown is the
                    // one the story will have after toggling; swapping the two steps would tint
                    // with the old state.
                    boolean isFavorite = !repository.isFavorite(StoryAdapter.this.getCurrentList().get(getAdapterPosition()).id);
                    int resource = repository.getStatusColor(isFavorite);
                    statusImage.setColorFilter(ContextCompat.getColor(context, resource), PorterDuff.Mode.SRC_IN);

                    repository.toggleFavorite(StoryAdapter.this.getCurrentList().get(getAdapterPosition()).id);

                    getAdapterPosition();
                    StoriesAdListener adListener = ((StoriesAdListener) listener);
                    StoriesFragment favFragment = adListener.fragment;

                    // Only for the fragment whose fragmentIndex is 1 are the stories reloaded
                    // after the change.
                    if (favFragment.fragmentIndex == 1) {
                        StoriesFragment.reloadStories(favFragment);
                    }

                    // Runs after every favourite toggle, whichever fragment owns the list.
                    adListener.fragment.checkAdEligibility();
                    break;
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.option_details:
                    StoriesAdListener storiesAdListener = (StoriesAdListener) listener;
                    int position = getAdapterPosition();
                    StoriesFragment fragment = storiesAdListener.fragment;
                    // The story comes from the fragment's own adapter list at this holder's
                    // position. The same position goes to StoryClickTarget, so the dialog's target
                    // refers to that entry.
                    Novel currentSong = fragment.adapter.getCurrentList().get(position);

                    StoryDetailsDialog dialog = new StoryDetailsDialog(fragment.getContext(), currentSong);
                    dialog.target = new StoryClickTarget(fragment, position);
                    dialog.show();
                    // Returning true marks the click handled; any other menu id falls through to
                    // false.
                    return true;
            }
            return false;
        }
    }

}
