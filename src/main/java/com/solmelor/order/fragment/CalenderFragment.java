/*
 * Shows a scrollable month calendar in a seven-column grid and turns a tapped day into the
 * selected date for the hosting screen. The day list comes from GlobalCache when it is present;
 * otherwise CalenderUtils builds it and hands it back through a callback. Either way the grid then
 * scrolls to CalenderUtils.CurrentMonthPosition. Tapping a day or the all-session row runs
 * manageChecked, which needs dateSelected to be set; when the host is LandScreenActivity, it
 * updates that activity's toolbar and reloads its data. The date already chosen in GlobalCache
 * seeds dateSelected at start.
 */
package com.solmelor.order.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.adapter.Calendar_Adapter;
import com.solmelor.order.utils.CalenderUtils;
import com.solmelor.order.utils.GlobalCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalenderFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private Calendar_Adapter mAdapter = null;
    public Calendar APPcalendar;

    private String selectedSession = "ALL SESSION";

    public int selectedSession_ShiftCode = 0;
    public String selectedSession_ShiftName;
    private Date dateSelected = null;
    private ImageView all_session_checked;
    private LinearLayout beakfast, lunch, dinner, all_session;
    public Context context;
    SharedPreferences.Editor editor;
    int storeShiftCode;
    SharedPreferences pref;
    String shift_sessionname;
    private RecyclerView allsessionRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calender, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        all_session_checked = view.findViewById(R.id.all_session_checked);
        all_session = view.findViewById(R.id.all_session);
        // The StoreShift preferences hold the stored shift. A code of 0, which is also the default
        // when nothing is stored, marks all sessions, so the all-session check mark is shown.
        pref = getActivity().getSharedPreferences("StoreShift", Context.MODE_PRIVATE);
        storeShiftCode = pref.getInt("StoreShiftCode", 0);
        shift_sessionname = pref.getString("allsession", null);
        if (storeShiftCode == 0) {
            all_session_checked.setVisibility(View.VISIBLE);
        }

        all_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same path as a day tap, so with no date chosen yet it only
                // shows a toast.
                manageChecked(8, 0, "");

            }
        });


        recyclerView = view.findViewById(R.id.date_calender);
        allsessionRecycler = view.findViewById(R.id.allsession_list);

        // Clearing the cached item views keeps rows built for an earlier adapter from being reused
        // when the view is made again.
        allsessionRecycler.getRecycledViewPool().clear();
        recyclerView.getRecycledViewPool().clear();
        allsessionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));


        Calendar.getInstance();

        // Seven columns give one cell per weekday.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Layout only asks for span sizes once an adapter is attached, and this lookup
                // reads mAdapter to size each cell.
                log("ONSPAN", mAdapter.getItemViewType(position) + " position " + position);
                // a month header spans the full week, a day takes a single cell
                switch (mAdapter.getItemViewType(position)) {

                    case Calendar_Adapter.TYPE_HEADER:
                        return 7;


                    case Calendar_Adapter.TYPE_ITEM:
                        return 1;


                    default:
                        return -1;
                }

            }
        });

        recyclerView.setLayoutManager(manager);


        // A cached list builds the adapter at once. Otherwise the adapter is built and attached
        // only when CalenderUtils reports completion, so the grid stays empty until then.
        if (GlobalCache.Current.getCalenderList() != null) {
            log("list exists");
            mAdapter = new Calendar_Adapter(getActivity(), GlobalCache.Current.getCalenderList(), new Calendar_Adapter.onClickItem() {
                @Override
                public void onItemClick(CalenderUtils.CalendarData data) {


                    try {

                        // The pattern reads the month as MM, so data.getMonth() must count January
                        // as 1. A parse failure is caught and leaves the earlier dateSelected in
                        // place.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        dateSelected = formatter.parse(data.getDate() + "/" + data.getMonth() + "/" + data.getYear());
                        // Only a LandScreenActivity host reacts to the tap.
                        if (CalenderFragment.this.getActivity() instanceof LandScreenActivity) {

                            manageChecked(8, 0, "");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView.setAdapter(mAdapter);
            recyclerView.scrollToPosition(CalenderUtils.CurrentMonthPosition);

        } else {
            CalenderUtils.getInstance().init(new CalenderUtils.onCalenderGen() {
                @Override
                public void onComplete(List list) {


                    mAdapter = new Calendar_Adapter(getActivity(), list, new Calendar_Adapter.onClickItem() {
                        @Override
                        public void onItemClick(CalenderUtils.CalendarData data) {


                            try {

                                // Same parsing as the cached-list path; both listeners must change
                                // together.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                                dateSelected = formatter.parse(data.getDate() + "/" + data.getMonth() + "/" + data.getYear());
                                if (CalenderFragment.this.getActivity() instanceof LandScreenActivity) {

                                    manageChecked(8, 0, "");
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.scrollToPosition(CalenderUtils.CurrentMonthPosition);


                }
            });
        }

        // Set to the current moment in the device's default locale.
        APPcalendar = Calendar.getInstance(Locale.getDefault());
        try {

            // Seeding from GlobalCache lets the all-session row work before any day is tapped. A
            // null cached date keeps manageChecked on its toast path.
            if (getActivity() instanceof LandScreenActivity)
                dateSelected = GlobalCache.Current.SelectedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Needs dateSelected; without it, only a toast appears. With a date and a LandScreenActivity
     * host, it turns the toolbar toggle off, shows the date in the toolbar and asks the activity
     * to reload. Other hosts see no change.
     */
    private void manageChecked(int Session_code, int SessionId, String SessionName) {

        if (dateSelected == null) {
            Toast.makeText(getActivity(), "Please select date before chose Session.", Toast.LENGTH_SHORT).show();
        } else {

            if (getActivity() instanceof LandScreenActivity) {
                ((LandScreenActivity) getActivity()).toggleToolBar(false);
                // A toolbar failure is caught so refreshData still runs.
                try {
                    ((LandScreenActivity) getActivity()).setToolbar(dateSelected);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((LandScreenActivity) getActivity()).refreshData();
            }

        }

    }

}
