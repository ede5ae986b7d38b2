package app.ui.main;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import b.l.a.e_2;

/**
 * ViewPager adapter for the main view with three pages
 */
public class MainPagerAdapter extends FragmentStateAdapter {

    public MainPagerAdapter(e_2 activity) {
        super(activity);
    }

    @Override
    public int a() {
        return 3;
    }
}
