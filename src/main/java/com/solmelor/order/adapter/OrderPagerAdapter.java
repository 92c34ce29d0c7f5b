package com.solmelor.order.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solmelor.order.fragment.OrderListFragment;
import com.solmelor.order.utils.GlobalCache;

/**
 * The order pager's pages: open, completed and all orders of the cached order list. Every page is
 * built again on notifyDataSetChanged, so it reads the cache afresh.
 */
public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This order must match the cases in getItem. getCount follows this array's length.
     */
    private static final String[] TITLES = {"Open", "Completed", "All"};

    public OrderPagerAdapter(FragmentManager fm) {
        // Only the visible page reaches the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OrderListFragment(GlobalCache.Current.getOrderListOpen());
            case 1:
                return new OrderListFragment(GlobalCache.Current.getOrderListComplete());
            default:
                return new OrderListFragment(GlobalCache.Current.getOrderListAll());
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Without POSITION_NONE the pager would keep the old fragments, and with them the old
        // lists.
        return POSITION_NONE;
    }
}
