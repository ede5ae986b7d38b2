/*
 * ListAdapter holds the submitted chapter list, and DIFF_CALLBACK decides which rows survive a new
 * submission. onCreateViewHolder inflates an item_chapter row, and onBindViewHolder fills its
 * title from getCurrentList() at the bound position. Each ChapterViewHolder wires its own click
 * listener once, when it is created, and reports taps through the adapter's onItemClick field,
 * which the owning screen sets.
 */
package app.novels.core.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Chapter;
import app.storage.db.Repository;

import com.alrezo.egypt_novels.R;

/**
 * List adapter for the chapters of one story: a row shows the chapter's title, and a tap on it
 * calls onItemClick with its position in the current list.
 */
public class ChapterAdapter extends ListAdapter<Chapter, RecyclerView.ViewHolder> {

    /**
     * Callback for row taps; it receives the adapter position, so the caller looks the chapter up
     * in the same current list.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }

    public static final DiffUtil.ItemCallback<Chapter> DIFF_CALLBACK = new DiffUtil.ItemCallback<Chapter>() {
        @Override
        public boolean areItemsTheSame(@NonNull Chapter oldChapter, @NonNull Chapter newChapter) {
            // String.matches treats the old id as a regular expression that must match the whole
            // new id; for plain numeric ids such as "40" this acts as equality.
            return oldChapter.id.matches(newChapter.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Chapter oldChapter, @NonNull Chapter newChapter) {
            return false;
        }
    };

    public Context context;
    public Repository repository;
    public int layoutMode;
    public OnItemClick onItemClick;

    public ChapterAdapter() {
        super(DIFF_CALLBACK);
    }

    public void setLayoutType(int layoutType) {
        layoutMode = layoutType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false);
        return new ChapterViewHolder(view);
    }

    /**
     * Reads the title from getCurrentList(), so the row always shows the list most recently
     * applied by submitList.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ChapterViewHolder) holder).titleView.setText(getCurrentList().get(position).title);
    }

    /**
     * Declared as an inner class, not a static one, so its click listener can reach the adapter's
     * onItemClick field.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_chapter_title);
            // The position is read when the tap happens, not when the row is bound, so it stays
            // right after rows move. getAdapterPosition can be RecyclerView.NO_POSITION (-1) while
            // an update is pending, and that value is passed on unchanged. onItemClick must be set
            // before any tap, because it is called without a null check.
            itemView.setOnClickListener(v -> onItemClick.onItemClick(getAdapterPosition()));
        }
    }
}
