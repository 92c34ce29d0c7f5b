/*
 * Two receipt kinds, each holding an integer code: KitchenReceipt 1 and OrderReceipt 2.
 */
package com.solmelor.order.appconstant;

public enum ReceiptTypeEnum {
    KitchenReceipt(1),
    OrderReceipt(2);

    private int receiptType;

    private ReceiptTypeEnum(int receiptType) {
        this.receiptType = receiptType;
    }

}
