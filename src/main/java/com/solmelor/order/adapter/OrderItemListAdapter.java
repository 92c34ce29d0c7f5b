/*
 * Shows an order's lines, each with quantity, name and subtotal, and under each line a nested list
 * of its extra options. OrderItemListAdapter binds the outer rows and, for a line with at least
 * one extra, builds a new ExtraOptionList adapter and a vertical LinearLayoutManager for that
 * row's inner RecyclerView. ExtraOptionList shows each option's name and unit price, hiding the
 * price when it is zero.
 */
package com.solmelor.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.OrderDetailActivity;
import com.solmelor.order.pojo.TaGetOrderDetail.ExtraOptionListItem;
import com.solmelor.order.pojo.TaGetOrderDetail.ItemListItem;

import java.util.List;

public class OrderItemListAdapter extends RecyclerView.Adapter<OrderItemListAdapter.ViewHolder> {
    private List<ItemListItem> list;
    private Context mcontext;

    /**
     * The context must be an OrderDetailActivity; it is stored as a plain Context and passed to
     * the inner adapters and layout managers.
     */
    public OrderItemListAdapter(List<ItemListItem> list, OrderDetailActivity mcontext) {
        this.list = list;
        this.mcontext = mcontext;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_adapter, parent, false);
        return new OrderItemListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        System.out.println("FoodItemNameMaenu " + list.get(position).getFoodItemName());
        // Quantity and name are joined with " X ", so quantity 2 gives "2 X " followed by the
        // name; the subtotal is formatted to two decimals, so 7.5 shows as "£7.50".
        holder.food_item_name.setText(list.get(position).getQuantity() + " X " + list.get(position).getFoodItemName());
        holder.prices.setText("£" + String.format("%.2f", list.get(position).getSubTotal()));
        // A recycled holder drops the previous item's extras first; items with no extras keep none.
        holder.recyclerView_extra.setAdapter(null);
        try {
            List<ExtraOptionListItem> extraOptionList = list.get(position).getExtraOptionList();
            // Null or empty extras leave the inner list with no adapter, so nothing appears under
            // the line; an exception while building it is printed and the row keeps its main text.
            if (extraOptionList!=null) {
                if (extraOptionList.size()>0){
                    ExtraOptionList adapter = new ExtraOptionList(mcontext, extraOptionList);
                    holder.recyclerView_extra.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mcontext,LinearLayoutManager.VERTICAL,false);
                    holder.recyclerView_extra.setLayoutManager(mLayoutManager);
                    // A fresh adapter and layout manager are attached on every bind, and the inner
                    // list's recycled view pool is cleared so no views from a previous line's
                    // extras are reused.
                    holder.recyclerView_extra.getRecycledViewPool().clear();
                }}
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView food_item_name, prices;
        RecyclerView recyclerView_extra;

        public ViewHolder(View view) {
            super(view);
            food_item_name = view.findViewById(R.id.food_item_name);
            prices = view.findViewById(R.id.prices);
            recyclerView_extra=view.findViewById(R.id.extra_opton);

        }

    }

    /**
     * Inner adapter for one order line's extra options; it only reads the list it is given.
     */
    private class ExtraOptionList extends RecyclerView.Adapter<ExtraOptionList.MyViewHolder> {

        Context mContext;
        List<ExtraOptionListItem> extraOptionLists;


        public ExtraOptionList(Context mContext, List<ExtraOptionListItem> extraOptionLists) {
            this.extraOptionLists = extraOptionLists;
            this.mContext=mContext;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView food_item_name_ext, prices_extra;

            public MyViewHolder(View view) {
                super(view);
                food_item_name_ext = view.findViewById(R.id.food_item_name_ext);
                prices_extra = view.findViewById(R.id.prices_extra);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_options, parent, false);
            return new MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            ExtraOptionListItem data = extraOptionLists.get(position);
            holder.food_item_name_ext.setText(extraOptionLists.get(position).getOptionName());
            // Zero is compared exactly against 0.0; any nonzero price shows with two decimals, so
            // 0.5 becomes "£0.50".
            if (extraOptionLists.get(position).getUnitPrice()!=0.0){
                holder.prices_extra.setVisibility(View.VISIBLE);
                holder.prices_extra.setText("£" + String.format("%.2f", extraOptionLists.get(position).getUnitPrice()));
        }
            else{
                // INVISIBLE keeps the price view's space in the layout, unlike GONE, and setting
                // visibility on every bind undoes the VISIBLE state a recycled row may carry.
                holder.prices_extra.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return extraOptionLists.size();

        }



    }
}
