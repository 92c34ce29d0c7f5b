/*
 * Gson model of one menu item returned by the server: identity and type codes, two flags, three
 * channel prices and a VAT value, each with a getter and setter. The annotations pin the JSON
 * keys, so field names can change without affecting parsing. When a key is missing from the
 * response, the int and float fields fall back to 0 and the boxed flags stay null. Callers can
 * therefore tell an absent flag from false, but not an absent price from a price of 0.
 */
package com.solmelor.order.pojo.TaMenuItemList;

import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultInfoItemList implements Comparable<RestOrderInfo> {

    @SerializedName("FoodItemCode")
    @Expose
    private int foodItemCode;
    @SerializedName("FoodItemName")
    @Expose
    private String foodItemName;
    @SerializedName("FoodItemTypeCode")
    @Expose
    private int foodItemTypeCode;
    /**
     * These flags are boxed, so a response without IsGlobal or IsActive leaves them null, and
     * unboxing the getter result into a boolean then throws NullPointerException; check for null
     * first.
     */
    @SerializedName("IsGlobal")
    @Expose
    private Boolean isGlobal;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    /**
     * Prices and VAT are binary floats, so a value such as 2.35 is held only approximately, and
     * sums of several prices can drift slightly; round before comparing or displaying them.
     */
    @SerializedName("CollectionPrice")
    @Expose
    private float collectionPrice;
    @SerializedName("DeliveryPrice")
    @Expose
    private float deliveryPrice;
    @SerializedName("DineInPrice")
    @Expose
    private float dineInPrice;
    @SerializedName("VAT")
    @Expose
    private float vat;

    public int getFoodItemCode() {
        return foodItemCode;
    }

    public void setFoodItemCode(int foodItemCode) {
        this.foodItemCode = foodItemCode;
    }

    public String getFoodItemName() {
        return foodItemName;
    }

    public void setFoodItemName(String foodItemName) {
        this.foodItemName = foodItemName;
    }

    public int getFoodItemTypeCode() {
        return foodItemTypeCode;
    }

    public void setFoodItemTypeCode(int foodItemTypeCode) {
        this.foodItemTypeCode = foodItemTypeCode;
    }

    public Boolean getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(Boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public float getCollectionPrice() {
        return collectionPrice;
    }

    public void setCollectionPrice(float collectionPrice) {
        this.collectionPrice = collectionPrice;
    }

    public float getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(float deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public float getDineInPrice() {
        return dineInPrice;
    }

    public void setDineInPrice(float dineInPrice) {
        this.dineInPrice = dineInPrice;
    }

    public float getVat() {
        return vat;
    }

    public void setVat(float vat) {
        this.vat = vat;
    }

    @Override
    public int compareTo(RestOrderInfo o) {
        return 0;
    }
}
