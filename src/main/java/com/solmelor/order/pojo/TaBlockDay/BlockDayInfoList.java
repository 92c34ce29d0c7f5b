/*
 * Holds one block-day record as read from JSON, with each private field bound to its capitalized
 * key by Gson's SerializedName. There are no setters and no constructor, so values arrive only
 * through reflection-based deserialization. A key missing from the input leaves the Java default:
 * 0, false or null.
 */
package com.solmelor.order.pojo.TaBlockDay;

import com.google.gson.annotations.SerializedName;

public class BlockDayInfoList{

	@SerializedName("BlockDayCode")
	private int blockDayCode;

	@SerializedName("IsDelivery")
	private boolean isDelivery;

	@SerializedName("Description")
	private String description;

	@SerializedName("IsCollection")
	private boolean isCollection;

	@SerializedName("EndTime")
	private int endTime;

	@SerializedName("DisplayText")
	private String displayText;

	@SerializedName("IsSeries")
	private boolean isSeries;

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

	public int getBlockDayCode(){
		return blockDayCode;
	}

	public String getDisplayText(){
		return displayText;
	}

	public boolean isIsSeries(){
		return isSeries;
	}

	public int getStartTime(){
		return startTime;
	}
}
