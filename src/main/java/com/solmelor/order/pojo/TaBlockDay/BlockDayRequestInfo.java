/*
 * Holds a site code and an unparsed block-date string set by the caller; the fields carry no
 * SerializedName, so field-name serialization writes them as SiteCode and BlockDate.
 */
package com.solmelor.order.pojo.TaBlockDay;

public class BlockDayRequestInfo{

	private int SiteCode;

	private String BlockDate;

	public int getSiteCode(){
		return SiteCode;
	}

	public void setSiteCode(int siteCode){
		SiteCode = siteCode;
	}

	public String getBlockDate(){
		return BlockDate;
	}

	public void setBlockDate(String blockDate){
		BlockDate = blockDate;
	}
}
