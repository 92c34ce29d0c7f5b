/*
 * Pairs a site code with a block-day code, both set by the caller and written under the SiteCode
 * and BlockDayCode keys; a field never set is written as 0.
 */
package com.solmelor.order.pojo.TaBlockDay;

import com.google.gson.annotations.SerializedName;

public class BlockDaysDeleteRequest{

	@SerializedName("SiteCode")
	private int siteCode;

	@SerializedName("BlockDayCode")
	private int blockDayCode;

	public int getSiteCode(){
		return siteCode;
	}

	public int getBlockDayCode(){
		return blockDayCode;
	}

	public void setSiteCode(int siteCode){
		this.siteCode = siteCode;
	}

	public void setBlockDayCode(int blockDayCode){
		this.blockDayCode = blockDayCode;
	}
}
