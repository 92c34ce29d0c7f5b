/*
 * Gson model of the authorisation response, with each field bound to the JSON key named in its
 * SerializedName annotation. It only stores and returns values: the expiry stays raw text that
 * nothing here parses, and the two int codes stay 0 when their keys are absent from the JSON.
 */
package com.solmelor.order.pojo.Authorise;

import com.google.gson.annotations.SerializedName;

public class Authorise {

	@SerializedName("AuthToken")
	private String authToken;

	@SerializedName("CompanyCode")
	private int companyCode;

	@SerializedName("ExpiryDateTime")
	private String expiryDateTime;

	@SerializedName("FullName")
	private String fullName;

	@SerializedName("LoginName")
	private String loginName;

	@SerializedName("UserCode")
	private int userCode;


	public void setLoginName(String loginName){
		this.loginName = loginName;
	}

	public String getLoginName(){
		return loginName;
	}

	public void setExpiryDateTime(String expiryDateTime){
		this.expiryDateTime = expiryDateTime;
	}

	public String getExpiryDateTime(){
		return expiryDateTime;
	}

	public void setFullName(String fullName){
		this.fullName = fullName;
	}

	public String getFullName(){
		return fullName;
	}

	public void setUserCode(int userCode){
		this.userCode = userCode;
	}

	public int getUserCode(){
		return userCode;
	}

	public void setAuthToken(String authToken){
		this.authToken = authToken;
	}

	public String getAuthToken(){
		return authToken;
	}

	public void setCompanyCode(int companyCode){
		this.companyCode = companyCode;
	}

	public int getCompanyCode(){
		return companyCode;
	}

}
