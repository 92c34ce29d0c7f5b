/*
 * Builds a request body from site and company codes, last-change and order dates, and a nested
 * LogInfo that Gson writes under the LogInfo key. The dates are kept as strings and are never
 * parsed here.
 */
package com.solmelor.order.pojo.TaGetDataChanges;

import com.google.gson.annotations.SerializedName;

public class DataChangeRequestInfo{

	@SerializedName("SiteCode")
	private int siteCode;

	@SerializedName("LastChangeDate")
	private String lastChangeDate;

	@SerializedName("CompanyCode")
	private int companyCode;

	@SerializedName("OrderDate")
	private String orderDate;

	@SerializedName("LogInfo")
	private LogInfo logInfo;

	public int getSiteCode(){
		return siteCode;
	}

	public void setSiteCode(int siteCode){
		this.siteCode = siteCode;
	}

	public String getLastChangeDate(){
		return lastChangeDate;
	}

	public void setLastChangeDate(String lastChangeDate){
		this.lastChangeDate = lastChangeDate;
	}

	public int getCompanyCode(){
		return companyCode;
	}

	public void setCompanyCode(int companyCode){
		this.companyCode = companyCode;
	}

	public String getOrderDate(){
		return orderDate;
	}

	public void setOrderDate(String orderDate){
		this.orderDate = orderDate;
	}

	public LogInfo getLogInfo(){
		return logInfo;
	}

	/**
	 * Stores the reference rather than a copy, so later edits to the passed LogInfo show up when
	 * this object is serialized.
	 */
	public void setLogInfo(LogInfo logInfo) {
		this.logInfo = logInfo;
	}
}
