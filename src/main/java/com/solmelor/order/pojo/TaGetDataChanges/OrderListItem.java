/*
 * Summary of one order from a data-changes list, with each field bound to its JSON key. It holds
 * the customer (the Customer type from the order-list package), gross total, item count, codes,
 * order date and time, voucher details, table number and special request. Apart from plain
 * accessors it has two flags, IsNew and IsPrinted, whose setters can change them after parsing.
 * Unlike OrderInfo, it carries no item list and no charge breakdown, and it has no formatting
 * helpers.
 */
package com.solmelor.order.pojo.TaGetDataChanges;

import com.google.gson.annotations.SerializedName;
import com.solmelor.order.pojo.TaOrderList.Customer;

public class OrderListItem{

	@SerializedName("Customer")
	private Customer customer;

	/**
	 * A float, so a value such as 0.1 is kept as the nearest binary fraction, and sums of such
	 * values can drift in the last digits.
	 */
	@SerializedName("GrossTotal")
	private float grossTotal;

	@SerializedName("ItemCount")
	private int itemCount;

	@SerializedName("Duration")
	private int duration;

	@SerializedName("OrderRefNo")
	private String orderRefNo;

	/**
	 * Kept as a raw number; unlike OrderInfo, this class has no lookup that gives it a name.
	 */
	@SerializedName("OrderStatusCode")
	private int orderStatusCode;

	@SerializedName("OrderCode")
	private int orderCode;

	@SerializedName("DeliveryTypeCode")
	private int deliveryTypeCode;

	/**
	 * An int, while orderDate is a string; the two are stored separately and never combined in
	 * this class.
	 */
	@SerializedName("OrderTime")
	private int orderTime;

	@SerializedName("OrderDate")
	private String orderDate;

	/**
	 * The capitalized field names here and below do not affect the JSON, because the
	 * SerializedName value alone sets the key.
	 */
	@SerializedName("PaymentMethodCode")
	private int PaymentMethodCode;

	@SerializedName("VoucherCode")
	private String voucherCode;

	@SerializedName("VoucherDescription")
	private String voucherDescription;

	@SerializedName("Description")
	private String description;

	@SerializedName("CreatedOn")
	private String CreatedOn;

	@SerializedName("IsNew")
	private boolean IsNew;

	@SerializedName("TableNo")
	private String TableNo;

	@SerializedName("IsPrinted")
	private boolean IsPrinted;

	@SerializedName("SpecialRequest")
	private String specialRequest;

	/**
	 * The getter for IsPrinted is named isPrinted, while IsNew uses getIsNew; both return the
	 * stored flag unchanged.
	 */
	public boolean isPrinted() {
		return IsPrinted;
	}

	public void setPrinted(boolean printed) {
		IsPrinted = printed;
	}

	public boolean getIsNew() {
		return IsNew;
	}

	/**
	 * Overwrites the parsed IsNew value; nothing in this class sets it back.
	 */
	public void setIsNew(boolean isNew) {
		IsNew = isNew;
	}

	public void setOrderTime(int orderTime){
		this.orderTime = orderTime;
	}

	public int getOrderTime(){
		return orderTime;
	}

	public void setDeliveryTypeCode(int deliveryTypeCode){
		this.deliveryTypeCode = deliveryTypeCode;
	}

	public int getDeliveryTypeCode(){
		return deliveryTypeCode;
	}

	public void setSpecialRequest(String specialRequest){
		this.specialRequest = specialRequest;
	}

	public String getSpecialRequest(){
		return specialRequest;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setCustomer(Customer customer){
		this.customer = customer;
	}

	public Customer getCustomer(){
		return customer;
	}

	public void setOrderStatusCode(int orderStatusCode){
		this.orderStatusCode = orderStatusCode;
	}

	public int getOrderStatusCode(){
		return orderStatusCode;
	}

	public void setOrderCode(int orderCode){
		this.orderCode = orderCode;
	}

	public int getOrderCode(){
		return orderCode;
	}

	public float getGrossTotal(){
		return grossTotal;
	}

	public void setGrossTotal(float grossTotal){
		this.grossTotal = grossTotal;
	}

	public void setItemCount(int itemCount){
		this.itemCount = itemCount;
	}

	public int getItemCount(){
		return itemCount;
	}

	public void setDuration(int duration){
		this.duration = duration;
	}

	public int getDuration(){
		return duration;
	}

	public void setOrderRefNo(String orderRefNo){
		this.orderRefNo = orderRefNo;
	}

	public String getOrderRefNo(){
		return orderRefNo;
	}

	public void setOrderDate(String orderDate){
		this.orderDate = orderDate;
	}

	public String getOrderDate(){
		return orderDate;
	}

	public int getPaymentMethodCode() {
		return PaymentMethodCode;
	}

	public void setPaymentMethodCode(int paymentMethodCode) {
		PaymentMethodCode = paymentMethodCode;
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

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getTableNo() {
		return TableNo;
	}

	public void setTableNo(String tableNo) {
		TableNo = tableNo;
	}
}
