/*
 * Shows a month calendar as a RecyclerView list in which entries flagged by isLebel become month
 * headers and the rest become day cells. getItemViewType picks the row type, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills it. A day cell's circle colour comes
 * from three sources: today's date fixed when the adapter is built, the date in SlectedCalender,
 * and the last tapped position in selectedPos. A tap on a non-empty day stores its position, hands
 * the entry to the onClickItem listener and rebinds every row so the old highlight is cleared.
 * datasetChanged swaps in a new list but leaves selectedPos as it is.
 */
package com.solmelor.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.utils.CalenderUtils;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Calendar_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CalenderUtils.CalendarData> calenderArrayList;
    private Context context;
    /**
     * Captured once in the constructor, so "today" for the black circle is the date when the
     * adapter was created, not when a row is bound.
     */
    private Calendar calendar;
    /**
     * Starts at the current time and is replaced by GlobalCache.Current.SelectedDate only when the
     * context is a LandScreenActivity; if that set throws, the exception is printed and the
     * current time stays. Its day, month and year drive the orange circle.
     */
    public Calendar SlectedCalender;
    /**
     * Position of the last tapped day, used for the green circle; 0 means nothing tapped, so a
     * cell at position 0 can never show green.
     */
    private int selectedPos = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    private Calendar_Adapter.onClickItem listener;
    /**
     * Receives the tapped entry; it is called before the adapter redraws its rows.
     */
    public interface onClickItem{
        void onItemClick(CalenderUtils.CalendarData data);
    }

    /**
     * Holds one day cell; devide is hidden on every bind and back_selcted is the circle drawn
     * behind the day number.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView day;
        ImageView back_selcted;
        View totalView,devide;
        RelativeLayout container;

        MyViewHolder(View view) {
            super(view);
            day = view.findViewById(R.id.day);
            back_selcted = view.findViewById(R.id.back_selcted);
            this.totalView = view;
            container = view.findViewById(R.id.container);
            devide = view.findViewById(R.id.devide);

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header_text;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            header_text = itemView.findViewById(R.id.header_text);
        }
    }


    public Calendar_Adapter(Context context, List<CalenderUtils.CalendarData> calenderArrayList, Calendar_Adapter.onClickItem listener) {
        this.calenderArrayList = calenderArrayList;
        this.context = context;
        calendar = Calendar.getInstance(Locale.getDefault());
        SlectedCalender = Calendar.getInstance(Locale.getDefault());
        this.listener = listener;
        // Only a LandScreenActivity takes the shared selected date; any other context leaves the
        // selected date equal to today, so today's cell then falls into the first branch and shows
        // black.
        if (context instanceof LandScreenActivity)
            try {
                SlectedCalender.setTime(GlobalCache.Current.SelectedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.v(context, "###ADAPTER", "" + viewType);

        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_header, parent, false);
            return new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_calender_child_view, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {

        if (holder1 instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) holder1;
            holder.devide.setVisibility(View.GONE);
            holder.day.setText(calenderArrayList.get(position).getDate());

            // Both dates are read as a day int plus month and year strings; the month gets +1
            // because Calendar.MONTH is zero-based, so MONTH 2 becomes "3".
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            String currentMonth = (calendar.get(Calendar.MONTH) + 1) + "";
            String currentYear = calendar.get(Calendar.YEAR) + "";

            int currentDay1 = SlectedCalender.get(Calendar.DAY_OF_MONTH);
            String currentMonth1 = (SlectedCalender.get(Calendar.MONTH) + 1) + "";
            String currentYear1 = SlectedCalender.get(Calendar.YEAR) + "";

            Logger.v(context, "#onAdapter", holder.day.getText() + "-" + calenderArrayList.get(position).getMonth() + "-" + calenderArrayList.get(position).getYear());
            Logger.v(context, "#onAdapter toady", currentDay + "/" + currentMonth + "/" + currentYear);

            // The day matches both today and the selected date. Months are compared after
            // Integer.parseInt, so a stored month "03" becomes "3" and matches. The empty-text
            // check must come first, because an empty cell would make parseInt throw. Today's circle
            // is set here too, so a recycled view does not keep another cell's circle.
            if (!holder.day.getText().toString().trim().equals("") && currentDay == Integer.parseInt(holder.day.getText().toString()) && currentMonth.equals(Integer.parseInt(calenderArrayList.get(position).getMonth()) + "") && currentYear.equals(calenderArrayList.get(position).getYear() + "") && currentDay1 == Integer.parseInt(holder.day.getText().toString()) && currentMonth1.equals(Integer.parseInt(calenderArrayList.get(position).getMonth()) + "") && currentYear1.equals(calenderArrayList.get(position).getYear() + "")) {
                holder.back_selcted.setVisibility(View.VISIBLE);
                holder.back_selcted.setBackgroundResource(R.drawable.circle_color_black);
                holder.day.setTextColor(Color.parseColor("#ffffff"));
            } else {
                // A tapped cell turns green unless it is both today and the selected date, which
                // the branch above keeps black; so tapping today's cell shows green when the
                // selected date is another day.
                if (selectedPos != 0 && selectedPos == position) {
                    holder.back_selcted.setVisibility(View.VISIBLE);
                    holder.back_selcted.setBackgroundResource(R.drawable.circle_color_green);
                    holder.day.setTextColor(Color.parseColor("#ffffff"));

                } else if (!holder.day.getText().toString().trim().equals("") && currentDay == Integer.parseInt(holder.day.getText().toString()) && currentMonth.equals(Integer.parseInt(calenderArrayList.get(position).getMonth()) + "") && currentYear.equals(calenderArrayList.get(position).getYear() + "")) {
                    holder.back_selcted.setVisibility(View.VISIBLE);
                    holder.back_selcted.setBackgroundResource(R.drawable.circle_color_black);
                    holder.day.setTextColor(Color.parseColor("#ffffff"));

                } else if (!holder.day.getText().toString().trim().equals("") && currentDay1 == Integer.parseInt(holder.day.getText().toString()) && currentMonth1.equals(Integer.parseInt(calenderArrayList.get(position).getMonth()) + "") && currentYear1.equals(calenderArrayList.get(position).getYear() + "")) {
                    holder.back_selcted.setVisibility(View.VISIBLE);
                    holder.back_selcted.setBackgroundResource(R.drawable.circle_color_orange);
                    holder.day.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    // Every other cell, including ones with empty text, has its circle hidden and
                    // dark text restored, which undoes colours left on a recycled view.
                    holder.back_selcted.setVisibility(View.GONE);
                    holder.day.setTextColor(Color.parseColor("#333333"));
                }
            }

            // The listener captures this bind's position; the notifyDataSetChanged below rebinds
            // all rows, so every listener is replaced after a tap.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cells with an empty date ignore taps and keep the current selection.
                    if (!calenderArrayList.get(position).getDate().equals("")) {
                        selectedPos = position;
                        Logger.v(context, "@@ CalenderDate", calenderArrayList.get(position).getDate() + "/" + calenderArrayList.get(position).getMonth() + "/" + calenderArrayList.get(position).getYear());
                        String CallCalenderdata = calenderArrayList.get(position).getDate() + "/" + calenderArrayList.get(position).getMonth() + "/" + calenderArrayList.get(position).getYear();

                        Calendar now = Calendar.getInstance();
                        now.add(Calendar.DAY_OF_MONTH, -1);

                        Calendar futureDate = Calendar.getInstance();

                        SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            futureDate.setTime(simpleDate.parse(CallCalenderdata));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The listener runs first, then the full redraw moves the green circle
                        // from the old position to this one.
                        listener.onItemClick(calenderArrayList.get(position));
                        notifyDataSetChanged();

                    }
                }
            });
        }

        else if(holder1 instanceof HeaderViewHolder){
            HeaderViewHolder holder =(HeaderViewHolder) holder1;
            try {
                // Month text such as "03" is parsed with pattern MM and reformatted as MMM in the
                // default locale, giving "Mar", then a space and the year; if parsing throws, the
                // exception is printed and the header keeps its previous text.
                String dateOfMonths = new SimpleDateFormat("MMM").format(new SimpleDateFormat("MM").parse(calenderArrayList.get(position).getMonth())) +" "+calenderArrayList.get(position).getYear();
                holder.header_text.setText(dateOfMonths);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's isLebel flag alone decides the row type; the two constants select the two
        // layouts in onCreateViewHolder.
        if (calenderArrayList.get(position).isLebel()) {
            return TYPE_HEADER;
        }else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return calenderArrayList.size();
    }

    /**
     * Takes a raw List, so the element type is not checked here and a wrong type only surfaces
     * when rows are read. selectedPos is not reset, so the same position stays green in the new
     * list.
     */
    public void datasetChanged(List calenderArrayList) {
        this.calenderArrayList = calenderArrayList;
        notifyDataSetChanged();
    }

}
