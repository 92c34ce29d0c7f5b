/*
 * One extra option on an order item, read from the ExtraOptionList array of ItemListItem: its
 * code, name and unit price. The price is a float kept as sent, and this class never multiplies it
 * by a quantity.
 */
package com.solmelor.order.pojo.TaGetOrderDetail;

import com.google.gson.annotations.SerializedName;

public class ExtraOptionListItem{

	@SerializedName("UnitPrice")
	private float unitPrice;

	@SerializedName("ExtraOptionCode")
	private int extraOptionCode;

	@SerializedName("OptionName")
	private String optionName;

	public float getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setExtraOptionCode(int extraOptionCode){
		this.extraOptionCode = extraOptionCode;
	}

	public int getExtraOptionCode(){
		return extraOptionCode;
	}

	public void setOptionName(String optionName){
		this.optionName = optionName;
	}

	public String getOptionName(){
		return optionName;
	}
}
