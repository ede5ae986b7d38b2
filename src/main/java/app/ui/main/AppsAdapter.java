/*
 * Shows AppInfo rows, each with a name, an optional decoded icon, and view and share buttons.
 * ListAdapter uses DIFF_CALLBACK to compute updates when a new list is submitted. Clicks are
 * forwarded as adapter positions to the listener field, which the owner must set before any row is
 * tapped. Icon and view-button taps both go to onAppClick; the share button goes to onShareClick.
 */
package app.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;
import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.alrezo.egypt_novels.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AppsAdapter extends ListAdapter<AppInfo, RecyclerView.ViewHolder> {
    public OnAppClickListener listener;
    /**
     * Rows are matched by id and count as unchanged when the name matches, so a change to only the
     * icon does not rebind a row already on screen.
     */
    public static final DiffUtil.ItemCallback<AppInfo> DIFF_CALLBACK = new DiffUtil.ItemCallback<AppInfo>() {
        @Override
        public boolean areContentsTheSame(AppInfo oldItem, AppInfo newItem) {

            return oldItem.name.equals(newItem.name);
        }

        @Override
        public boolean areItemsTheSame(AppInfo oldItem, AppInfo newItem) {
            return oldItem.id.equals(newItem.id);
        }
    };


    public AppsAdapter() {
        super(DIFF_CALLBACK);
    }

    public void initDatabase(Context context) {
        DatabaseHelper.getInstance(context);
        new Repository(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads from the list most recently submitted, which is the list the position refers to.
        AppInfo appInfo = getCurrentList().get(position);
        AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.nameText.setText(appInfo.name);
        byte[] image = appInfo.iconBytes;
        // A row without icon bytes keeps whatever image its recycled view last showed, or the
        // layout's default.
        if (image != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            viewHolder.photoView.setImageBitmap(bitmap);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public AppCompatTextView viewButton, shareButton;
        public RoundedImageView photoView;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_app_name);
            photoView = (RoundedImageView) itemView.findViewById(R.id.item_app_photo);
            viewButton = (AppCompatTextView) itemView.findViewById(R.id.item_app_view_btn);
            shareButton = (AppCompatTextView) itemView.findViewById(R.id.item_app_share_btn);

            photoView.setOnClickListener(v -> {
                OnAppClickListener listener = AppsAdapter.this.listener;
                // The position is read at click time, so it reflects the row's current place after
                // list updates.
                int pos = getAdapterPosition();
                listener.onAppClick(pos);
            });
            viewButton.setOnClickListener(v -> {
                OnAppClickListener listener = AppsAdapter.this.listener;
                int pos = getAdapterPosition();
                listener.onAppClick(pos);
            });

            shareButton.setOnClickListener(v -> {
                OnAppClickListener listener = AppsAdapter.this.listener;
                int pos = getAdapterPosition();
                listener.onShareClick(pos);
            });
        }
    }

    /**
     * Both callbacks receive positions into the adapter's current list, not ids.
     */
    public interface OnAppClickListener {
        void onAppClick(int pos);

        void onShareClick(int pos);
    }
}
