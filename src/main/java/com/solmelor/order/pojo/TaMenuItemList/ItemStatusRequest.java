/*
 * Gson request body that marks one menu item active or inactive, identified by its integer food
 * item code.
 */
package com.solmelor.order.pojo.TaMenuItemList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemStatusRequest {
    @SerializedName("FoodItemCode")
    @Expose
    private int foodItemCode;
    /**
     * The flag is a boxed Boolean, so it is null until set, and Gson by default leaves null fields
     * out of the JSON it writes.
     */
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;

    public int getFoodItemCode() {
        return foodItemCode;
    }

    public void setFoodItemCode(int foodItemCode) {
        this.foodItemCode = foodItemCode;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

}
