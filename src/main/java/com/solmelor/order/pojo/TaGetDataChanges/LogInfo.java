/*
 * Four string fields describing the calling app and device, nested inside DataChangeRequestInfo
 * under the LogInfo key. Each field is set on its own; any left unset stays null, and Gson by
 * default leaves null fields out of the output.
 */
package com.solmelor.order.pojo.TaGetDataChanges;

import com.google.gson.annotations.SerializedName;

public class LogInfo{

	@SerializedName("MobileAppCode")
	private String mobileAppCode;

	@SerializedName("DeviceDetail")
	private String deviceDetail;

	@SerializedName("AppType")
	private String appType;

	@SerializedName("DeviceTokenCode")
	private String deviceTokenCode;

	public String getMobileAppCode() {
		return mobileAppCode;
	}

	public String getDeviceDetail() {
		return deviceDetail;
	}

	public String getAppType() {
		return appType;
	}

	public String getDeviceTokenCode() {
		return deviceTokenCode;
	}

	public void setMobileAppCode(String mobileAppCode) {
		this.mobileAppCode = mobileAppCode;
	}

	public void setDeviceDetail(String deviceDetail) {
		this.deviceDetail = deviceDetail;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setDeviceTokenCode(String deviceTokenCode) {
		this.deviceTokenCode = deviceTokenCode;
	}

}
