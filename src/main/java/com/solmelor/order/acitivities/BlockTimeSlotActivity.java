/*
 * The calendar tap or the start of the screen sets selectedDate, and getBlockDayList fetches that
 * day's blocks into blockDays, which BlockDayAdapter draws. A successful insert or delete calls
 * getBlockDayList again, so the list is always reloaded from the server rather than edited in
 * place. Every request shows a progress dialog first; the success branch and failed() both dismiss
 * it. Each request carries the cached site code and the stored auth token.
 */
package com.solmelor.order.acitivities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.adapter.Calendar_Adapter;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaBlockDay.BlockDayInfoList;
import com.solmelor.order.pojo.TaBlockDay.BlockDayInsertResponse;
import com.solmelor.order.pojo.TaBlockDay.BlockDayRequestInfo;
import com.solmelor.order.pojo.TaBlockDay.BlockDaysDeleteRequest;
import com.solmelor.order.pojo.TaBlockDay.BlockDaysInsertRequest;
import com.solmelor.order.pojo.TaBlockDay.StaticTimeSlot;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.utils.CalenderUtils;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.viewMod.ProgressDialogUtility;
import com.solmelor.order.viewMod.ShowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The blocked times of the current site: a calendar picks the day whose blocks are listed, each
 * block can be deleted, and a new one is blocked from a start to an end time (seconds from
 * midnight). The insert request names no day, so the server blocks that span today.
 */
public class BlockTimeSlotActivity extends BaseActivity {
    /**
     * The one list the adapter reads; it is cleared and refilled on each fetch, never replaced, so
     * the adapter keeps seeing it.
     */
    private final List<BlockDayInfoList> blockDays = new ArrayList<>();
    /**
     * Starts at the server-adjusted current date from GlobalCache and changes only when a calendar
     * day is tapped.
     */
    private Date selectedDate;
    private Calendar_Adapter calendarAdapter;
    private RecyclerView blockList;
    private TextView selected_date, no_block;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_time_slot);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        findViewById(R.id.add_block).setOnClickListener(view -> showBlockDialog());
        selected_date = findViewById(R.id.selected_date);
        no_block = findViewById(R.id.no_block);
        blockList = findViewById(R.id.block_list);
        blockList.setLayoutManager(new LinearLayoutManager(this));
        blockList.setAdapter(new BlockDayAdapter());

        // The adapter starts empty and gets the months once CalenderUtils has built them.
        calendarAdapter = new Calendar_Adapter(this, new ArrayList<>(), data -> {
            try {
                // The day, month and year of the tapped cell are joined with slashes and parsed;
                // single digits still parse because numeric fields ignore the pattern's width. If
                // parsing fails the stack trace is printed and the previous day's list stays on
                // screen.
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(data.getDate() + "/" + data.getMonth() + "/" + data.getYear());
                getBlockDayList();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
        // Seven columns, one per weekday.
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // a month header spans the whole week, a day takes one cell
                return calendarAdapter.getItemViewType(position) == Calendar_Adapter.TYPE_HEADER ? 7 : 1;
            }
        });
        RecyclerView calender = findViewById(R.id.block_calender);
        calender.setLayoutManager(manager);
        calender.setAdapter(calendarAdapter);
        CalenderUtils.getInstance().initForBookingDetails(list -> calendarAdapter.datasetChanged(list));

        // The list is loaded for today at once, without waiting for the calendar or a tap.
        selectedDate = GlobalCache.Current.getCurrentDate();
        getBlockDayList();
    }

    /**
     * The cached site code is a string; Integer.parseInt throws NumberFormatException if it is not
     * a plain integer.
     */
    private int siteCode() {
        return Integer.parseInt(GlobalCache.Current.getSiteInfo().getSiteCode());
    }

    private void getBlockDayList() {
        // The header names the site and the selected day before the request is sent, so it changes
        // even if the fetch fails.
        selected_date.setText(getString(R.string.block_selected_date, GlobalCache.Current.getSiteInfo().getSiteName(),
                new SimpleDateFormat("EEE, dd MMM yyyy").format(selectedDate)));
        BlockDayRequestInfo request = new BlockDayRequestInfo();
        request.setSiteCode(siteCode());
        // The server takes the day as year-month-day with two-digit month and day.
        request.setBlockDate(new SimpleDateFormat("yyyy-MM-dd").format(selectedDate));
        ProgressDialogUtility.showProgressDialog(this, "Loading...");
        TaController.GetBlockDayInfoList(ProfilePrefInfo.Current.AuthToken(), request, new ApiCallback<List<BlockDayInfoList>>() {
            @Override
            public void onFetch(List<BlockDayInfoList> list) {
                ProgressDialogUtility.dismissProgressDialog();
                // Clear and addAll on the same list, then notify, so the rows match the answer;
                // the "no blocks" text shows only when the answer is empty.
                blockDays.clear();
                blockDays.addAll(list);
                blockList.getAdapter().notifyDataSetChanged();
                no_block.setVisibility(blockDays.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(RestResponseInfo info) {
                // On failure blockDays keeps the previous day's rows.
                failed(info);
            }
        });
    }

    /**
     * Builds a new dialog on each tap; the start and end spinners and the save handler share the
     * times list built here.
     */
    private void showBlockDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_block_time);

        // Half-hour choices from 00:00 to 24:00; the start defaults to the current half hour and
        // the end to an hour later.
        List<StaticTimeSlot> times = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Steps of 1800 seconds from 0 to 86400 inclusive give 49 entries, so index i is i × 1800
        // seconds and the last entry is 24:00.
        for (int time = 0; time <= 24 * 3600; time += 1800) {
            // The minutes are the remainder after whole hours; for example 5400 seconds gives
            // 01:30.
            times.add(new StaticTimeSlot(time, String.format("%02d:%02d", time / 3600, time % 3600 / 60), false));
            names.add(times.get(times.size() - 1).getName());
        }
        Spinner start = dialog.findViewById(R.id.start_time);
        Spinner end = dialog.findViewById(R.id.end_time);
        start.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        end.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // Integer division gives the index of the current half hour; for example 14:40 is 52800
        // seconds, 52800 / 1800 = 29, which is 14:30.
        int now = GlobalCache.Current.getCurrentTime() / 1800;
        start.setSelection(now);
        // Two steps later is one hour on; the min keeps the index inside the list, so at 23:45
        // (index 47) the end is 48, which is 24:00.
        end.setSelection(Math.min(now + 2, times.size() - 1));

        dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.save).setOnClickListener(view -> {
            BlockDaysInsertRequest request = new BlockDaysInsertRequest();
            request.setSiteCode(siteCode());
            // Spinner positions index times directly because names and times were filled in the
            // same order.
            request.setStartTime(times.get(start.getSelectedItemPosition()).getTime());
            request.setEndTime(times.get(end.getSelectedItemPosition()).getTime());
            request.setCollection(((CheckBox) dialog.findViewById(R.id.is_collection)).isChecked());
            request.setDelivery(((CheckBox) dialog.findViewById(R.id.is_delivery)).isChecked());
            request.setDescription(((EditText) dialog.findViewById(R.id.description)).getText().toString());
            ProgressDialogUtility.showProgressDialog(this, "Saving...");
            TaController.BlockDayInsert(ProfilePrefInfo.Current.AuthToken(), request, new ApiCallback<BlockDayInsertResponse>() {
                @Override
                public void onFetch(BlockDayInsertResponse response) {
                    // The progress dialog and the block dialog close before the reload, which
                    // shows its own progress dialog.
                    ProgressDialogUtility.dismissProgressDialog();
                    dialog.dismiss();
                    getBlockDayList();
                }

                @Override
                public void onFailure(RestResponseInfo info) {
                    // The block dialog stays open on failure, keeping what was entered.
                    failed(info);
                }
            });
        });
        dialog.show();
    }

    /**
     * The Boolean in the answer is not read; any successful answer reloads the list.
     */
    private void deleteBlockDay(BlockDayInfoList day) {
        BlockDaysDeleteRequest request = new BlockDaysDeleteRequest();
        request.setSiteCode(siteCode());
        request.setBlockDayCode(day.getBlockDayCode());
        ProgressDialogUtility.showProgressDialog(this, "Deleting...");
        TaController.BlockDayDelete(ProfilePrefInfo.Current.AuthToken(), request, new ApiCallback<Boolean>() {
            @Override
            public void onFetch(Boolean deleted) {
                ProgressDialogUtility.dismissProgressDialog();
                getBlockDayList();
            }

            @Override
            public void onFailure(RestResponseInfo info) {
                failed(info);
            }
        });
    }

    /**
     * An invalid or expired token (2001, 2002) goes back to log in; any other failure shows the
     * server's description.
     */
    private void failed(RestResponseInfo info) {
        ProgressDialogUtility.dismissProgressDialog();
        // Error codes 2001 and 2002 are the invalid and expired token cases.
        if (info.getErrorCode() == 2001 || info.getErrorCode() == 2002) {
            // finishAffinity closes this task's activities before the login screen starts.
            finishAffinity();
            startActivity(new Intent(this, LogInActivity.class));
        } else {
            Toast.makeText(this, info.getDescription(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads blockDays of the enclosing activity, so it needs no data of its own.
     */
    private class BlockDayAdapter extends RecyclerView.Adapter<BlockDayAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.block_time_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            BlockDayInfoList day = blockDays.get(position);
            List<String> detail = new ArrayList<>();
            // The first detail is the block's length in seconds, end minus start, for example
            // 39600 − 36000 = 3600, formatted by StaticTimeSlot.getHHmm and trimmed.
            detail.add(StaticTimeSlot.getHHmm(day.getEndTime() - day.getStartTime()).trim());
            if (day.isIsCollection()) detail.add(getString(R.string.block_collection));
            if (day.isIsDelivery()) detail.add(getString(R.string.block_delivery));
            if (day.isIsSeries()) detail.add(getString(R.string.block_series));
            // A null or empty description is left out, so the line holds only the parts that are
            // present.
            if (!TextUtils.isEmpty(day.getDescription())) detail.add(day.getDescription());
            holder.display_text.setText(day.getDisplayText());
            // Joining the parts with " · " puts the separator only between parts, never at the
            // ends.
            holder.block_detail.setText(TextUtils.join(" · ", detail));
            // Delete first asks for confirmation showing the block's display text; only Confirm
            // calls deleteBlockDay.
            holder.delete.setOnClickListener(view -> ShowDialog.getDialog(BlockTimeSlotActivity.this)
                    .showAlertDialog(getString(R.string.block_delete_title), day.getDisplayText(), () -> deleteBlockDay(day)));
        }

        @Override
        public int getItemCount() {
            return blockDays.size();
        }

        /**
         * Holds the three row views looked up once per inflated row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView display_text, block_detail, delete;

            ViewHolder(View itemView) {
                super(itemView);
                display_text = itemView.findViewById(R.id.display_text);
                block_detail = itemView.findViewById(R.id.block_detail);
                delete = itemView.findViewById(R.id.delete);
            }
        }
    }
}
