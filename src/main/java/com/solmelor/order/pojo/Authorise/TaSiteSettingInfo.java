package com.solmelor.order.pojo.Authorise;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of per-site settings: kitchen and order receipt print counts and a VAT number.
 */
public class TaSiteSettingInfo {

    @SerializedName("KitchenReceiptPrintCount")
    @Expose
    private Integer kitchenReceiptPrintCount;
    @SerializedName("OrderReceiptPrintCount")
    @Expose
    private Integer orderReceiptPrintCount;
    @SerializedName("VATNumber")
    @Expose
    private String vATNumber;

    public Integer getKitchenReceiptPrintCount() {
        return kitchenReceiptPrintCount;
    }

    public void setKitchenReceiptPrintCount(Integer kitchenReceiptPrintCount) {
        this.kitchenReceiptPrintCount = kitchenReceiptPrintCount;
    }

    public Integer getOrderReceiptPrintCount() {
        return orderReceiptPrintCount;
    }

    public void setOrderReceiptPrintCount(Integer orderReceiptPrintCount) {
        this.orderReceiptPrintCount = orderReceiptPrintCount;
    }

    public String getvATNumber() {
        return vATNumber;
    }

    public void setvATNumber(String vATNumber) {
        this.vATNumber = vATNumber;
    }


}
