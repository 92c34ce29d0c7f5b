/*
 * Gson shape of a data-change answer: the changed orders and the server's change date text, both
 * read-only here.
 */
package com.solmelor.order.pojo.TaGetDataChanges;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataChangeResponseInfo{

	@SerializedName("OrderList")
	private List<OrderListItem> orderList;

	@SerializedName("ChangeDate")
	private String changeDate;

	public List<OrderListItem> getOrderList(){
		return orderList;
	}

	public String getChangeDate(){
		return changeDate;
	}
}
