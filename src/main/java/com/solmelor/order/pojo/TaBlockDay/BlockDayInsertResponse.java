/*
 * Carries the single BlockDayCode read from a JSON insert response; with no setter, a missing key
 * leaves it 0.
 */
package com.solmelor.order.pojo.TaBlockDay;

import com.google.gson.annotations.SerializedName;

public class BlockDayInsertResponse{

	@SerializedName("BlockDayCode")
	private int blockDayCode;

	public int getBlockDayCode(){
		return blockDayCode;
	}
}
