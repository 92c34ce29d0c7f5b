/*
 * Shows a list of orders as rows, with the row for the currently selected order highlighted.
 * onCreateViewHolder inflates one row layout and ViewHolder caches its views. onBindViewHolder
 * then fills them from the RestOrderInfo at that position: customer name, clock time, reference
 * number, price, a status label, the delivery type and the pay-later and printed markers. The
 * selection lives in GlobalCache.Current.SelectedOrderCode, which other screens can also read.
 * Tapping a row writes that code, redraws every row so the highlight moves, and opens
 * OrderDetailActivity through the fragment.
 */
package com.solmelor.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.OrderDetailActivity;
import com.solmelor.order.interfaces.Booking_click;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.utils.DisplayUnitaryMethod;
import com.solmelor.order.utils.GlobalCache;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * The context is used for the row inflater and for building the detail Intent; the list is the
     * caller's own reference, so the caller's changes appear after a notify call.
     */
    private Context mContext;
    private List<RestOrderInfo> orderList;
    private Fragment fragment;
    private DisplayUnitaryMethod displayUnitaryMethod=null;
    LayoutInflater inflater;


    @Override
    public int getItemCount() {

        // The row count is read live from the list, so the list must be non-null from construction
        // onwards.
        return orderList.size();
    }


    public OrderListAdapter(Fragment fragment, Context context, List<RestOrderInfo> list, Booking_click booking_click) {
        this.mContext = context;
        this.orderList = list;
        this.fragment=fragment;
        displayUnitaryMethod = new DisplayUnitaryMethod(context);
        // The inflater is looked up once here and reused for every row created.
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public void onBindViewHolder(final OrderListAdapter.ViewHolder holder, final int position) {


        try {
// The highlight is recomputed on every bind, so a recycled row never keeps the grey of an earlier
// selected order.
if(GlobalCache.Current.SelectedOrderCode==orderList.get(position).getOrderCode())
{
    holder.container.setBackgroundColor(Color.parseColor("#E7E5E5"));
}
else
{
    holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
}

            holder.name_of_client.setText(orderList.get(position).getCustomer().getFirstName()+" "+orderList.get(position).getCustomer().getLastName());

            // getOrderTime is split as a count of seconds; for example 43500 gives 12 hours and
            // (43500 % 3600) / 60 = 5 minutes, shown as "12:05" with the zero pad.
            int hours = orderList.get(position).getOrderTime() / 3600;
            int minutes = (orderList.get(position).getOrderTime() % 3600) / 60;
            holder.time.setText("" + hours + ":" + (minutes < 10 ? "0" + minutes : minutes));
            holder.site_name.setText("# "+orderList.get(position).getOrderRefNo());

            // The total is formatted to two decimals, so 12.5 is shown as "£12.50".
            holder.price.setText("£"+ String.format("%.2f",orderList.get(position).getGrossTotal()));

            // A recycled row starts from the layout's plain status, without an icon
            holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.status.setTextColor(Color.parseColor("#212121"));
            // Each status code 0 to 7 gets its own label, colour and optional icon, and these
            // checks are independent, so at most one of them matches a given code.
            if(orderList.get(position).getOrderStatusCode()==0)
            {
                holder.status.setText("Inprogress");
            }
            if(orderList.get(position).getOrderStatusCode()==1)
            {
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_received_16x16, 0, 0, 0);
                holder.status.setTextColor(Color.parseColor("#555555"));
                holder.status.setText("Received");
            }
            if(orderList.get(position).getOrderStatusCode()==2)
            {
                holder.status.setTextColor(Color.parseColor("#5cb85c"));
                holder.status.setText("Accepted");
            }
            if(orderList.get(position).getOrderStatusCode()==3)
            {
                holder.status.setTextColor(Color.parseColor("#3f52ff"));
                holder.status.setText("Ready");
            }

            if(orderList.get(position).getOrderStatusCode()==4)
            {
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_complete_16x16, 0, 0, 0);
                holder.status.setTextColor(Color.parseColor("#FFAA55"));
                holder.status.setText("Completed");
            }
            if(orderList.get(position).getOrderStatusCode()==5)
            {
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_cancelled_16x16, 0, 0, 0);
                holder.status.setTextColor(Color.parseColor("#ed4023"));
                holder.status.setText("Cancelled");
            }
            if(orderList.get(position).getOrderStatusCode()==6)
            {
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_cancelled_16x16, 0, 0, 0);
                holder.status.setTextColor(Color.parseColor("#ed4023"));
                holder.status.setText("Rejected");
            }
            // Code 7 sets the cancelled icon but no colour of its own, so it keeps the dark text
            // set by the reset above.
            if(orderList.get(position).getOrderStatusCode()==7)
            {
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_cancelled_16x16, 0, 0, 0);
                holder.status.setText("Invalid");
            }

            // Delivery type codes 1, 2 and 3 map to Collection, Delivery and Dine-in.
            if(orderList.get(position).getDeliveryTypeCode()==1)
            {
                holder.collection.setText("Collection");
            }

            if(orderList.get(position).getDeliveryTypeCode()==2)
            {
                holder.collection.setText("Delivery");
            }
            if(orderList.get(position).getDeliveryTypeCode()==3)
            {
                holder.collection.setText("Dine-in");
            }

            // Only payment method code 2 shows the pay-later badge; every other code hides the
            // whole badge layout.
            if(orderList.get(position).getPaymentMethodCode()==2)
            {
                holder.pay_later_layout.setVisibility(View.VISIBLE);
                holder.pay_later_text.setText("Pay Later");
            }
           else
            {
                holder.pay_later_layout.setVisibility(View.GONE);
            }



            // The printed marker is hidden unless the order reports it has been printed.
            if(orderList.get(position).isPrinted())
            {
                holder.isPrinted.setVisibility(View.VISIBLE);
                holder.isPrinted.setBackgroundResource(R.drawable.is_printed);
            }
            else
            {
                holder.isPrinted.setVisibility(View.GONE);
            }



        } catch (Exception e) {
            // An exception in any step above ends the rest of the field setup for this row, but
            // the click listener below is still attached because it sits outside the try.
            e.getStackTrace();
        }

        // The listener captures the position from this bind and is replaced on each rebind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
// Storing the selected code and then calling notifyDataSetChanged rebinds all rows, so the old row
// loses its grey and the tapped row gains it.
GlobalCache.Current.SelectedOrderCode=orderList.get(position).getOrderCode();
notifyDataSetChanged();

                    // The launch goes through the fragment, so the result comes back to that
                    // fragment's onActivityResult with request code 220.
                    fragment.startActivityForResult(new Intent(mContext, OrderDetailActivity.class),220);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });


    }


    @Override
    public OrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Passing the parent with attachToRoot false gives the row its layout parameters without
        // adding it to the RecyclerView, which attaches rows itself.
        View itemView = inflater.inflate(R.layout.upcoming_bboking_row, parent, false);
        OrderListAdapter.ViewHolder viewHolder = new OrderListAdapter.ViewHolder(itemView);

        return viewHolder;
    }


    /**
     * Holds the row's views, so findViewById runs once per created row instead of on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView time,name_of_client;
        TextView price, collection, site_name,status,pay_later_text;
        LinearLayout container,pay_later_layout;
        ImageView isPrinted;


        public ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            name_of_client = itemView.findViewById(R.id.name_of_client);
            collection = itemView.findViewById(R.id.collection);
            price = itemView.findViewById(R.id.price);

            site_name = itemView.findViewById(R.id.site_name);
            status=itemView.findViewById(R.id.status);
            // The clickable, highlightable container is the layout's container_all view.
            container = itemView.findViewById(R.id.container_all);

            pay_later_layout=itemView.findViewById(R.id.pay_later_layout);
            pay_later_text=itemView.findViewById(R.id.pay_later_text);

            isPrinted=itemView.findViewById(R.id.isPrinted);
        }
    }
}
