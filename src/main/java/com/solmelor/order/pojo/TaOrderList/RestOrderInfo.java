/*
 * Gson model of one order in an order list, with a nested Customer object, status, type and
 * payment codes, a gross total, timing values and free-text fields. Each value has a plain getter
 * and setter and no logic of its own. Field declarations are interleaved with accessors, but Gson
 * maps JSON keys through the annotations, so the order in the source does not matter. When a key
 * is missing, primitive fields keep 0 or false and object fields stay null.
 */
package com.solmelor.order.pojo.TaOrderList;

import com.google.gson.annotations.SerializedName;

public class RestOrderInfo implements Comparable<RestOrderInfo> {

    @SerializedName("DeliveryTypeCode")
    private int deliveryTypeCode;
    @SerializedName("Description")
    private String description;
    /**
     * Gson builds this nested object from the Customer key; it is null when the key is absent or
     * JSON null, so check it before reading customer details.
     */
    @SerializedName("Customer")
    private Customer customer;
    /**
     * The field name is capitalized while the accessors are isNew and setNew; the annotation fixes
     * the JSON key, so renaming the field leaves parsing unchanged.
     */
    @SerializedName("IsNew")
    private boolean IsNew;
    /**
     * These accessors read IsPrinted, which is declared further down; Java allows methods to refer
     * to instance fields declared later.
     */
    public boolean isPrinted() {
        return IsPrinted;
    }

    public void setPrinted(boolean printed) {
        IsPrinted = printed;
    }

    @SerializedName("IsPrinted")
    private boolean IsPrinted;


    public boolean isNew() {
        return IsNew;
    }

    public void setNew(boolean aNew) {
        IsNew = aNew;
    }

    /**
     * The gross total is a float, so for example 19.99 is stored as the nearest binary value;
     * format it to two places for display rather than printing the raw float.
     */
    public float getGrossTotal() {
        return grossTotal;
    }

    public void setGrossTotal(float grossTotal) {
        this.grossTotal = grossTotal;
    }

    @SerializedName("GrossTotal")
    private float grossTotal;
    /**
     * OrderTime, Duration and the status, order and payment codes are plain ints that read as 0
     * when the server omits them, which cannot be told apart from a real 0.
     */
    @SerializedName("OrderTime")
    private int orderTime;
    @SerializedName("OrderStatusCode")
    private int orderStatusCode;
    @SerializedName("OrderCode")
    private int orderCode;
    @SerializedName("OrderRefNo")
    private String orderRefNo;
    @SerializedName("Duration")
    private int duration;
    /**
     * The order date, and CreatedOn further down, are kept as the strings received, with no
     * parsing or validation here.
     */
    @SerializedName("OrderDate")
    private String orderDate;
    @SerializedName("PaymentMethodCode")
    private int paymentMethodCode;
    @SerializedName("VoucherCode")
    private String voucherCode;
    @SerializedName("SpecialRequest")
    private String specialRequest;
    @SerializedName("VoucherDescription")
    private String voucherDescription;
    /**
     * The capitalized field needs no this-qualifier in the setter because the parameter is
     * lower-case createdOn.
     */
    @SerializedName("CreatedOn")
    private String CreatedOn;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }


    /**
     * TableNo is a string, so it can also hold non-numeric table labels, and it is null when the
     * key is absent.
     */
    @SerializedName("TableNo")
    private String TableNo;

    public String getTableNo() {
        return TableNo;
    }

    public void setTableNo(String tableNo) {
        TableNo = tableNo;
    }

    /**
     * The item count is a separate server value, not computed from any list in this class.
     */
    @SerializedName("ItemCount")
    private int itemCount;

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }

    public int getOrderTime() {
        return orderTime;
    }

    public void setDeliveryTypeCode(int deliveryTypeCode) {
        this.deliveryTypeCode = deliveryTypeCode;
    }

    public int getDeliveryTypeCode() {
        return deliveryTypeCode;
    }

    public void setSpecialRequest(String specialRequest) {
        this.specialRequest = specialRequest;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setOrderStatusCode(int orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public int getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderCode(int orderCode) {
        this.orderCode = orderCode;
    }

    public int getOrderCode() {
        return orderCode;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setOrderRefNo(String orderRefNo) {
        this.orderRefNo = orderRefNo;
    }

    public String getOrderRefNo() {
        return orderRefNo;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public int getPaymentMethodCode() {
        return paymentMethodCode;
    }

    public void setPaymentMethodCode(int paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherDescription() {
        return voucherDescription;
    }

    public void setVoucherDescription(String voucherDescription) {
        this.voucherDescription = voucherDescription;
    }

    @Override
    public int compareTo(RestOrderInfo o) {
        return 0;
    }
}
