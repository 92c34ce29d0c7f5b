/*
 * Gson fills the four fields from the JSON keys in the annotations, and ResultInfo takes the type
 * given as T. The screens branch on ErrorCode, for example 2001 or 2002 sends
 * BlockTimeSlotActivity back to log in.
 */
package com.solmelor.order.pojo.TaGetDataChanges;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every order server answer.
 */
public class RestResponseInfo<T> {

	@SerializedName("IsSuccess")
	private boolean isSuccess;

	@SerializedName("ErrorCode")
	private int errorCode;

	@SerializedName("Description")
	private String description;

	@SerializedName("ResultInfo")
	private T resultInfo;

	public boolean isIsSuccess(){
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess){
		this.isSuccess = isSuccess;
	}

	public int getErrorCode(){
		return errorCode;
	}

	public String getDescription(){
		return description;
	}

	/**
	 * Description is what failed() shows in a toast, so it can be set on an answer built locally.
	 */
	public void setDescription(String description){
		this.description = description;
	}

	public T getResultInfo(){
		return resultInfo;
	}
}
