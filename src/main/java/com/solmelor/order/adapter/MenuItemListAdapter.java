/*
 * Lists menu items with their name, three prices and an active switch, and lets the user turn an
 * item on or off on the server. onBindViewHolder fills each row and attaches a click listener that
 * sends an ItemStatusRequest through TaController.ToggleItemStatus with the saved auth token,
 * showing a progress dialog until the ApiCallback answers. Success writes the new state into the
 * list item; failure rebinds the row and either opens LogInActivity or shows the error text.
 * filterList replaces the whole list, so positions then refer to the filtered list.
 */
package com.solmelor.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaMenuItemList.ItemStatusRequest;
import com.solmelor.order.pojo.TaMenuItemList.ResultInfoItemList;
import com.solmelor.order.viewMod.ProgressDialogUtility;

import java.util.List;

public class MenuItemListAdapter extends RecyclerView.Adapter<MenuItemListAdapter.ViewHolder>{
    private Context mContext;
    private List<ResultInfoItemList> menuList;
    /**
     * Obtained from the context's system service once in the constructor and reused for every row.
     */
    LayoutInflater inflater;

    public MenuItemListAdapter(Context mContext, List<ResultInfoItemList> menuList) {
        this.mContext = mContext;
        this.menuList = menuList;
        inflater= (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getItemCount() {
        return menuList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textItemName,textDineInPrice,textCollectPrice,textDeliveryPrice;
        Switch itemSwith;
        public ViewHolder(View view){
            super(view);

            textItemName=view.findViewById(R.id.tvitem_name);
            textDineInPrice=view.findViewById(R.id.tvdine_price);
            textCollectPrice=view.findViewById(R.id.tvcollect_price);
            textDeliveryPrice=view.findViewById(R.id.tvdelivery_price);
            itemSwith=view.findViewById(R.id.item_swith);


        }

    }

    @NonNull
    @Override
    public MenuItemListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_menu_row, parent, false));
    }

    /**
     * Keeps a reference to the given list rather than copying it, then redraws all rows.
     */
    public void filterList(List<ResultInfoItemList> filteredList) {
        menuList = filteredList;
        notifyDataSetChanged();

    }


    @Override
    public void onBindViewHolder(@NonNull MenuItemListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // getIsActive returns a Boolean; an item without the flag shows as off.
        Boolean isActive= menuList.get(position).getIsActive();
        String foodItemName=menuList.get(position).getFoodItemName();
        holder.textItemName.setText(foodItemName);
        if(Boolean.TRUE.equals(isActive)){
            holder.itemSwith.setChecked(true);
        }
        else{
            holder.itemSwith.setChecked(false);
        }

        try{
            // Float.toString gives no fixed decimals, so 4.5 shows as "£4.5" and 10.0 as "£10.0".
            // Prices are set in the order collection, delivery, dine-in, so an exception on one
            // leaves the later views with whatever the recycled row held.
            String collectionPrice= Float.toString(menuList.get(position).getCollectionPrice());
            holder.textCollectPrice.setText("£"+collectionPrice);

            String deliveryPrice=Float.toString(menuList.get(position).getDeliveryPrice());
            holder.textDeliveryPrice.setText("£"+deliveryPrice);


            String dineInPrice=Float.toString(menuList.get(position).getDineInPrice());
            holder.textDineInPrice.setText("£"+dineInPrice);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The request uses the switch state after the user's tap. The item keeps the new state once
        // the server takes it; a failed request binds the row again, which turns the switch back.
        holder.itemSwith.setOnClickListener(view -> {
            // The request carries the item code and the checked state read from the switch.
            ItemStatusRequest itemStatusRequest = new ItemStatusRequest();
            itemStatusRequest.setFoodItemCode(menuList.get(position).getFoodItemCode());
            if (holder.itemSwith.isChecked()){
                itemStatusRequest.setIsActive(true);
            }
            else{
                itemStatusRequest.setIsActive(false);
            }
            // Both callbacks dismiss this dialog before doing anything else.
            ProgressDialogUtility.showProgressDialog(mContext,"Loading...");
            TaController.ToggleItemStatus(ProfilePrefInfo.Current.AuthToken(), itemStatusRequest, new ApiCallback<Boolean>() {
                @Override
                public void onFetch(Boolean object) {
                    ProgressDialogUtility.dismissProgressDialog();
                    // The stored state comes from the request, not from the server's Boolean
                    // reply, so a later bind keeps the switch where the user left it.
                    menuList.get(position).setIsActive(itemStatusRequest.getIsActive());
                    Toast.makeText(mContext, "Item status is successfully updated.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(RestResponseInfo errorInfo) {
                    ProgressDialogUtility.dismissProgressDialog();
                    notifyItemChanged(position);
                    // Error codes 2001 and 2002 send the user to LogInActivity; any other failure
                    // shows the server's description in a long toast.
                    if(errorInfo.getErrorCode() == 2001 || errorInfo.getErrorCode() == 2002){
                        mContext.startActivity(new Intent(mContext, LogInActivity.class));
                    }
                    else{
                        Toast.makeText(mContext, errorInfo.getDescription(), Toast.LENGTH_LONG).show();
                    }
                }

            });
        });




    }
}
