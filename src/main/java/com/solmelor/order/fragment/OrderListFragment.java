/*
 * Lists the orders handed to it in a vertical list. It shows a no-booking placeholder instead when
 * there are none or when setup throws. A pull-down refresh and a result code of 1200 from a
 * started activity both call back into LandScreenActivity to reload or redraw the data, so that
 * activity must be the host.
 */
package com.solmelor.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.adapter.OrderListAdapter;
import com.solmelor.order.interfaces.Booking_click;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements Booking_click {

    RecyclerView listView;
    List<RestOrderInfo> orderList;
    OrderListAdapter adapter;
    Context context;

    /**
     * Keeps the given list itself, so later changes to it show after
     * adapter.notifyDataSetChanged().
     */
    public OrderListFragment(List<RestOrderInfo> orderList) {

        this.orderList = orderList;
    }

    /**
     * Used when Android makes the fragment again from saved state; it shows no orders until the
     * screen loads them and replaces the page.
     */
    public OrderListFragment() {
        this(new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming, container, false);
        return view;
    }

    @Override
    public void onItemClick() {
        // now nothing to do
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.booking_list);
        listView.getRecycledViewPool().clear();
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        try {


            // An empty list skips the adapter and shows the placeholder. A null list throws here
            // and lands in the catch, which shows the placeholder too.
            if (orderList.size() != 0) {
                // The fragment is passed both as the host and as the Booking_click listener.
                adapter = new OrderListAdapter(this, getActivity(), orderList, this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else view.findViewById(R.id.no_booking).setVisibility(View.VISIBLE);
        } catch (Exception e) {

            try {
                e.printStackTrace();
                view.findViewById(R.id.no_booking).setVisibility(View.VISIBLE);
            } catch (Exception e1) {
                e1.printStackTrace();
                view.findViewById(R.id.no_booking).setVisibility(View.VISIBLE);
            }
        }

        final SwipeRefreshLayout swiper_refresh = view.findViewById(R.id.swiper_refresh);

        // The user must pull 300 pixels before a refresh starts.
        swiper_refresh.setDistanceToTriggerSync(300);
        swiper_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                log("ScrollState", "" + listView.getScrollState());

               // The spinner stops at once; the activity's reload supplies the new data.
               swiper_refresh.setRefreshing(false);

                ((LandScreenActivity) getActivity()).refreshData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1200 is the result code that makes the activity update its UI and this list redraw.
        if (resultCode == 1200) {
            ((LandScreenActivity) getActivity()).updateUI();
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
