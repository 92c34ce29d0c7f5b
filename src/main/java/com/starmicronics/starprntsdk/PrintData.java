/*
 * Holds six string values for one order print job, each read and replaced through a public getter
 * and setter pair with no checks or conversion.
 */
package com.starmicronics.starprntsdk;

public class PrintData {
    /**
     * These fields have package access, so code in this package can bypass the accessors; each is
     * null until set.
     */
    String order_iteam;
    String Gross_total;
    String Address;
    String extra_list_iteam;
    String special_reqest;
    String refrence_no;

    public String getOrder_iteam() {
        return order_iteam;
    }

    public void setOrder_iteam(String order_iteam) {
        this.order_iteam = order_iteam;
    }

    public String getGross_total() {
        return Gross_total;
    }

    /**
     * No "this." is needed here because Java names are case-sensitive, so the parameter does not
     * shadow the field.
     */
    public void setGross_total(String gross_total) {
        Gross_total = gross_total;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getExtra_list_iteam() {
        return extra_list_iteam;
    }

    public void setExtra_list_iteam(String extra_list_iteam) {
        this.extra_list_iteam = extra_list_iteam;
    }

    public String getSpecial_reqest() {
        return special_reqest;
    }

    public void setSpecial_reqest(String special_reqest) {
        this.special_reqest = special_reqest;
    }

    public String getRefrence_no() {
        return refrence_no;
    }

    public void setRefrence_no(String refrence_no) {
        this.refrence_no = refrence_no;
    }
}
