/*
 * Holds a single order code, which stays 0 until setOrderCode is called.
 */
package com.solmelor.order.pojo.TaPrint;

public class PrintRequest {

    private int orderCode;

    public int getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(int orderCode) {
        this.orderCode = orderCode;
    }

}
