/*
 * Full detail of one order as read from JSON: the customer, the item list with its options, codes,
 * dates, voucher and table fields, and separate amounts such as subtotal, VAT, payment, refund,
 * bag charge, discount, delivery cost, processing fee and tip. Alongside plain accessors it has
 * display helpers. getOrderStatusName and getDeliveryTypeName turn codes into labels,
 * getOrderDateTimeFormatted joins orderDate and orderTime into one string, and getAddressFormatted
 * builds an address line from the customer. The helpers read the current field values on every
 * call and cache nothing, so setters take effect at once. No method adds the amounts together.
 */
package com.solmelor.order.pojo.TaGetOrderDetail;

import com.google.gson.annotations.SerializedName;
import com.solmelor.order.pojo.TaOrderList.Customer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderInfo{

	@SerializedName("Customer")
	private Customer customer;

	@SerializedName("GrossTotal")
	private float grossTotal;

	@SerializedName("ItemCount")
	private int itemCount;

	@SerializedName("Duration")
	private int duration;

	@SerializedName("OrderRefNo")
	private String orderRefNo;

	/**
	 * The accessors are named getvAT and setvAT after this lower-case-v field, while the JSON key
	 * is VAT.
	 */
	@SerializedName("VAT")
	private float vAT;

	@SerializedName("OrderStatusCode")
	private int orderStatusCode;

	@SerializedName("OrderCode")
	private int orderCode;

	@SerializedName("DeliveryTypeCode")
	private int deliveryTypeCode;

	/**
	 * Stays null when the JSON has no ItemList key.
	 */
	@SerializedName("ItemList")
	private List<ItemListItem> itemList;

	@SerializedName("SubTotal")
	private float subTotal;

	/**
	 * getOrderDateTimeFormatted reads this value as a count of seconds.
	 */
	@SerializedName("OrderTime")
	private int orderTime;

	/**
	 * Must be in yyyy-MM-dd form for getOrderDateTimeFormatted; otherwise that method returns "".
	 */
	@SerializedName("OrderDate")
	private String orderDate;

	@SerializedName("PaymentMethodCode")
	private int paymentMethodCode;

	@SerializedName("VoucherCode")
	private String voucherCode;

	@SerializedName("VoucherDescription")
	private String voucherDescription;

	@SerializedName("Description")
	private String description;

	@SerializedName("CreatedOn")
	private String createdOn;

	@SerializedName("SpecialRequest")
	private String specialRequest;

	@SerializedName("PaymentTotal")
	private float paymentTotal;

	@SerializedName("RefundTotal")
	private float refundTotal;

	@SerializedName("TableNo")
	private String TableNo;

	@SerializedName("BagCharge")
	private float bagCharge;

	@SerializedName("Discount")
	private float discount;

	@SerializedName("DeliveryCost")
	private float deliveryCost;

	@SerializedName("ProcessingFee")
	private float ProcessingFee;

	@SerializedName("Tip")
	private float tip;

	public float getBagCharge() {
		return bagCharge;
	}

	public void setBagCharge(float bagCharge) {
		this.bagCharge = bagCharge;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public void setOrderTime(int orderTime){
		this.orderTime = orderTime;
	}

	public int getOrderTime(){
		return orderTime;
	}

	public void setSpecialRequest(String specialRequest){
		this.specialRequest = specialRequest;
	}

	public String getSpecialRequest(){
		return specialRequest;
	}

	public float getRefundTotal() {
		return refundTotal;
	}

	public void setRefundTotal(float refundTotal) {
		this.refundTotal = refundTotal;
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

	public float getPaymentTotal() {
		return paymentTotal;
	}

	public void setPaymentTotal(float paymentTotal) {
		this.paymentTotal = paymentTotal;
	}

	public void setOrderStatusCode(int orderStatusCode){
		this.orderStatusCode = orderStatusCode;
	}

	public int getOrderStatusCode(){
		return orderStatusCode;
	}

	public float getvAT() {
		return vAT;
	}

	public void setvAT(float vAT) {
		this.vAT = vAT;
	}

	public void setOrderCode(int orderCode){
		this.orderCode = orderCode;
	}

	public int getOrderCode(){
		return orderCode;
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

	public void setDeliveryTypeCode(int deliveryTypeCode){
		this.deliveryTypeCode = deliveryTypeCode;
	}

	public int getDeliveryTypeCode(){
		return deliveryTypeCode;
	}

	public void setItemList(List<ItemListItem> itemList){
		this.itemList = itemList;
	}

	public List<ItemListItem> getItemList(){
		return itemList;
	}

	public float getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(float subTotal) {
		this.subTotal = subTotal;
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

	public int getPaymentMethodCode() {
		return paymentMethodCode;
	}

	public void setPaymentMethodCode(int paymentMethodCode) {
		this.paymentMethodCode = paymentMethodCode;
	}

	public String getTableNo() {
		return TableNo;
	}

	public void setTableNo(String tableNo) {
		TableNo = tableNo;
	}

	/**
	 * Maps codes 0 to 6 to fixed labels; for example, 2 gives "Accepted". Any other number,
	 * negatives included, gives "Invalid" rather than throwing.
	 */
	public String getOrderStatusName() {
		if (orderStatusCode == 0) {
			return "Inprogress";
		} else if (orderStatusCode == 1) {
			return "Received";
		} else if (orderStatusCode == 2) {
			return "Accepted";
		} else if (orderStatusCode == 3) {
			return "Ready";
		} else if (orderStatusCode == 4) {
			return "Completed";
		} else if (orderStatusCode == 5) {
			return "Cancelled";
		} else if (orderStatusCode == 6) {
			return "Rejected";
		} else {
			return "Invalid";
		}
	}

	/**
	 * Parses orderDate as yyyy-MM-dd and appends orderTime, read as seconds, in HH:mm form. For
	 * example, 45000 is 12 hours and 30 minutes, so the result ends in " @ 12:30". Hours do not
	 * wrap, so 90000 gives "25:00". A null or unparseable date throws inside the try, and the
	 * method then returns "".
	 */
	public String getOrderDateTimeFormatted() {
		try {
			Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(orderDate);
			// Writes the full weekday name, a two-digit day, the short month name and a four-digit
			// year, in the JVM's default locale.
			SimpleDateFormat sdfOutputDT = new SimpleDateFormat("EEEE, dd MMM yyyy"); //local date
			long secondsScound = orderTime;
			int HOURS = (int) ((secondsScound) / 3600);
			// Subtracts the whole hours, then divides what is left by 60; any seconds left after
			// that are dropped.
			int MINUTES = (int) ((secondsScound - (HOURS * 3600)) / 60);
			// %02d pads each part to two digits, so 3 hours 5 minutes gives "03:05".
			String OrderTime = String.format("%02d:%02d", HOURS, MINUTES);
			return sdfOutputDT.format(dt) + " @ " + OrderTime;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Codes 1, 2 and 3 give "Collection", "Delivery" and "Dine-in"; any other value gives an empty
	 * string.
	 */
	public String getDeliveryTypeName() {
		if (deliveryTypeCode == 1) {
			return "Collection";
		} else if (deliveryTypeCode == 2) {
			return "Delivery";
		} else if (deliveryTypeCode == 3) {
			return "Dine-in";
		} else {
			return "";
		}
	}

	/**
	 * Builds one "Address: ..." line from address1, address2, city and postcode. Each non-empty
	 * part rebuilds the whole string from the parts kept so far, so the last non-empty part
	 * decides the ending. For example, address1 "A", address2 "", city "C" and postcode "" give
	 * "Address: A  C ", with a double space where the empty part was skipped. When all four are
	 * empty the result is "". The customer and all four of its values must be non-null, because
	 * equalsIgnoreCase is called on each one.
	 */
	public String getAddressFormatted() {
		String MainAddress = "";
		String MainAddress_Address1 = "";
		String MainAddress_Address2 = "";
		String MainAddress_City = "";

		// Comparing with "" matches only the empty string, so a value made only of spaces counts
		// as present.
		if (!getCustomer().getAddress1().equalsIgnoreCase("")) {
			MainAddress_Address1 = getCustomer().getAddress1();
			MainAddress = "Address: " + MainAddress_Address1 + "   ";
		}
		if (!getCustomer().getAddress2().equalsIgnoreCase("")) {
			MainAddress_Address2 = getCustomer().getAddress2();
			MainAddress = "Address: " + MainAddress_Address1 + " " + MainAddress_Address2 + "  ";
		}
		if (!getCustomer().getCity().equalsIgnoreCase("")) {
			MainAddress_City = getCustomer().getCity();
			MainAddress = "Address: " + MainAddress_Address1 + " " + MainAddress_Address2 + " " + MainAddress_City + " ";

		}

		// The postcode is read from the customer again instead of a local variable, and this last
		// form has no trailing space.
		if (!getCustomer().getPostCode().equalsIgnoreCase("")) {
			MainAddress = "Address: " + MainAddress_Address1 + " " + MainAddress_Address2 + " " + MainAddress_City + " " + getCustomer().getPostCode();
		}
		return MainAddress;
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

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public float getDeliveryCost() {
		return deliveryCost;
	}

	public void setDeliveryCost(float deliveryCost) {
		this.deliveryCost = deliveryCost;
	}

	public float getProcessingFee() {
		return ProcessingFee;
	}

	public void setProcessingFee(float processingFee) {
		ProcessingFee = processingFee;
	}

	public float getTip() {
		return tip;
	}

	public void setTip(float tip) {
		this.tip = tip;
	}
}
