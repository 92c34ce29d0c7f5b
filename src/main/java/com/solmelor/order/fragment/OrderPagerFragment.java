/*
 * Hosts the order pages in a ViewPager with matching tabs; the pages come from OrderPagerAdapter.
 * Each time the fragment resumes, it tells the pager that its data changed.
 */
package com.solmelor.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solmelor.order.R;
import com.solmelor.order.adapter.OrderPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class OrderPagerFragment extends BaseFragment {

    TabLayout tab_layout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tab_layout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.bookings_pager);

        // The child fragment manager keeps the page fragments owned by this fragment rather than
        // by the activity.
        viewPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
        // Creates one tab per pager page, titled from the adapter, and keeps tab and page
        // selection in step.
        tab_layout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log("@@KK Upcoming", "Booking Pager");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so viewPager is already set. The notify makes the pager ask
        // the adapter again which pages it holds.
        viewPager.getAdapter().notifyDataSetChanged();


    }
}
