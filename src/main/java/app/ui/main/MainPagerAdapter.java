package app.ui.main;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * ViewPager adapter for the main view with three pages
 */
public class MainPagerAdapter extends FragmentStateAdapter {

    public MainPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * pages 0 and 1 are the stories and favourites lists, page 2 the apps page
     */
    @Override
    public Fragment createFragment(int position) {
        if (position == 2) {
            return new AppsFragment();
        }
        StoriesFragment fragment = new StoriesFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
