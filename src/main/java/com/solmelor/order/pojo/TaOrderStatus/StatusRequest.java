/*
 * Mutable holder for an order code and time, a refund amount, a refund reason code and free-text
 * notes, built by callers and read through its getters.
 */
package com.solmelor.order.pojo.TaOrderStatus;

public class StatusRequest {
    /**
     * The fields are package-private, capitalized and unannotated, so a name-based serializer such
     * as Gson would use these names as JSON keys exactly as written.
     */
    int OrderCode;
    int OrderTime;
    float RefundAmount;
    int RefundReasonCode;

    public int getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(int orderTime) {
        OrderTime = orderTime;
    }

    String Notes;
    public int getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(int orderCode) {
        OrderCode = orderCode;
    }

    public float getRefundAmount() {
        return RefundAmount;
    }

    public void setRefundAmount(float refundAmount) {
        RefundAmount = refundAmount;
    }

    public int getRefundReasonCode() {
        return RefundReasonCode;
    }

    public void setRefundReasonCode(int refundReasonCode) {
        RefundReasonCode = refundReasonCode;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

}
