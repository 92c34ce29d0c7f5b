/*
 * Read-only Gson model of one refund reason from a JSON response: a display name and an integer
 * code, with getters only.
 */
package com.solmelor.order.pojo.TaGetRefundReasonList;

import com.google.gson.annotations.SerializedName;

public class RefundReasonList {
    @SerializedName("RefundReasonName")
    private String refundReasonName;
    @SerializedName("RefundReasonCode")
    private int refundReasonCode;

    public String getRefundReasonName() {
        return refundReasonName;
    }

    public int getRefundReasonCode() {
        return refundReasonCode;
    }
}
