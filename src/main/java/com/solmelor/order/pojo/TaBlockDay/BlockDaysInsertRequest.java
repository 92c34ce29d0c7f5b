/*
 * Collects the values for a new block day: the site, start and end times, a description, and
 * delivery and collection flags. Gson writes each field under the capitalized key in its
 * annotation, and every field has a setter. Unlike BlockDayInfoList, it has no BlockDayCode field.
 */
package com.solmelor.order.pojo.TaBlockDay;

import com.google.gson.annotations.SerializedName;

public class BlockDaysInsertRequest{

	@SerializedName("IsDelivery")
	private boolean isDelivery;

	@SerializedName("Description")
	private String description;

	@SerializedName("IsCollection")
	private boolean isCollection;

	@SerializedName("EndTime")
	private int endTime;

	@SerializedName("SiteCode")
	private int siteCode;

	@SerializedName("StartTime")
	private int startTime;

	public boolean isIsDelivery(){
		return isDelivery;
	}

	public String getDescription(){
		return description;
	}

	public boolean isIsCollection(){
		return isCollection;
	}

	public int getEndTime(){
		return endTime;
	}

	public int getSiteCode(){
		return siteCode;
	}

	public int getStartTime(){
		return startTime;
	}

	/**
	 * isDelivery() and isIsDelivery() read the same field, as do isCollection() and
	 * isIsCollection(), so both names of each pair agree after setDelivery or setCollection.
	 */
	public boolean isDelivery() {
		return isDelivery;
	}

	public void setDelivery(boolean delivery) {
		isDelivery = delivery;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setCollection(boolean collection) {
		isCollection = collection;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setSiteCode(int siteCode) {
		this.siteCode = siteCode;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}
