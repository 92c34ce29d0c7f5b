/*
 * One line of an order's item list: food item code and name, quantity, unit price, subtotal and
 * its extra options. Each value is stored as received. subTotal is never recomputed from quantity
 * and unitPrice, so changing one of them through a setter leaves the others as they were.
 */
package com.solmelor.order.pojo.TaGetOrderDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemListItem{

	@SerializedName("Quantity")
	private int quantity;

	/**
	 * Stays null when the JSON has no ExtraOptionList key, so callers must check for null before
	 * iterating.
	 */
	@SerializedName("ExtraOptionList")
	private List<ExtraOptionListItem> extraOptionList;

	@SerializedName("FoodItemName")
	private String foodItemName;

	@SerializedName("SubTotal")
	private float subTotal;

	@SerializedName("UnitPrice")
	private float unitPrice;

	@SerializedName("FoodItemCode")
	private int foodItemCode;

	public float getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setQuantity(int quantity){
		this.quantity = quantity;
	}

	public int getQuantity(){
		return quantity;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list appear
	 * here.
	 */
	public void setExtraOptionList(List<ExtraOptionListItem> extraOptionList){
		this.extraOptionList = extraOptionList;
	}

	public List<ExtraOptionListItem> getExtraOptionList(){
		return extraOptionList;
	}

	public void setFoodItemName(String foodItemName){
		this.foodItemName = foodItemName;
	}

	public String getFoodItemName(){
		return foodItemName;
	}

	public void setFoodItemCode(int foodItemCode){
		this.foodItemCode = foodItemCode;
	}

	public int getFoodItemCode(){
		return foodItemCode;
	}

	public float getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(float subTotal) {
		this.subTotal = subTotal;
	}
}
