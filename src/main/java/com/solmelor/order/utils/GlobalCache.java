/*
 * Holds app-wide state in one shared instance: the order list and order detail, the server clock
 * offset and selected day, and site, company, calendar, VAT and print-count data. Init must run
 * before Current is read. processServerDateTime records how far the server clock is from the
 * device's, and the time getters and IsRecentOrder read time through that offset. Orders are
 * filtered, searched and updated in place by status and order code.
 */
package com.solmelor.order.utils;

import com.solmelor.order.Constants;
import com.solmelor.order.acitivities.ManagePermissions;
import com.solmelor.order.pojo.CompanyInfoData;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalCache {
	
	/**
	 * Null until Init runs; each Init call replaces it with a fresh instance, dropping all cached
	 * state.
	 */
	public static GlobalCache Current;
	
	public static void Init() {
		Current = new GlobalCache();
	}
	
	public int SelectedOrderCode = 0;	
	/**
	 * Server time minus device time, in milliseconds; zero until processServerDateTime runs.
	 */
	private long offsetDifference = 0;

	private int kitchenReceiptPrintCount;
	private int orderReceiptPrintCount;
	public Date SelectedDate =new Date();
	public String LastChangeDate = "";
	public boolean IsCurrentDate = false;
	private List<SiteInfo> siteList=new ArrayList<>();
	private List calenderList=null;
	/**
	 * A copy-on-write list, so the for-each loops below walk a snapshot and do not fail if the
	 * list changes meanwhile.
	 */
	public CopyOnWriteArrayList<RestOrderInfo> orderList;
	private OrderInfo orderInfo;
	public boolean refreshBlockDay;

	private String VATNumber;



	private LinkedList<CompanyInfoData> companyInfoDataList;
	public SiteInfo siteInfo;

    public ManagePermissions managePermissions;

	/**
	 * Replaces only the order list and order detail with empty ones; every other field keeps its
	 * value.
	 */
	public void ResetCache() {

		orderList = new CopyOnWriteArrayList<>();
		orderInfo = new OrderInfo();
	}


	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public SiteInfo getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(SiteInfo siteInfo) {
		this.siteInfo = siteInfo;
	}
	
	public GlobalCache() {
		ResetCache();
	}
	
	/**
	 * Expects yyyy-MM-dd HH:mm:ss; if parsing fails the device's own time is used, so the offset
	 * comes out near zero, yet LastChangeDate still takes the raw string.
	 */
	public void processServerDateTime(String datetime) {
		Date serverTime = new Date();
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			serverTime = df.parse(datetime);
		} catch (ParseException e) {
		}
		// Formatting then parsing drops the time of day, so 13:45:10 becomes 00:00:00 of the same
		// day.
		try {
			SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
			String strDate= d.format(serverTime);
			SelectedDate = d.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Date d2 = new Date();		
		// A server 90000 ms ahead of the device gives +90000, which getCurrentDateTime adds to
		// each later device reading.
		offsetDifference = serverTime.getTime() - d2.getTime();

		LastChangeDate = datetime; 
	}
	
	public Date getCurrentDateTime() {
		Date d2 = new Date();
		return new Date(d2.getTime() + offsetDifference);
	}

	public Date getCurrentDate() {
		Date date = getCurrentDateTime();
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
		// The server-adjusted time is formatted, so the day follows the server's clock.
		String strDate= d.format(date);
		try {
			date = d.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Seconds since midnight on the server-adjusted clock: 14:05:30 gives 14*3600 + 5*60 + 30 =
	 * 50730.
	 */
	public int getCurrentTime() {
		SimpleDateFormat d = new SimpleDateFormat("HH:mm:ss");
		String[] timeParts = d.format(getCurrentDateTime()).split(":");

		int time = Integer.parseInt(timeParts[0]) * 3600;
		time += Integer.parseInt(timeParts[1]) * 60;
		time += Integer.parseInt(timeParts[2]);
		return time;
	}
	
	/**
	 * Every order with a matching code is updated, not just the first; an orderTime of zero or
	 * less leaves the stored time unchanged.
	 */
	public void updateOrderStatus(int OrderCode, int StatusCode, int orderTime) {
		for(RestOrderInfo order: orderList) {
			if (order.getOrderCode() == OrderCode) {
				order.setOrderStatusCode(StatusCode);
				if (orderTime > 0)
					order.setOrderTime(orderTime);
			}
		}
	}
	
	/**
	 * Index of the first order with that code, or -1 when none matches.
	 */
	public int getRestOrderInfoIndex(int OrderCode) {
		for(int i = 0; i < orderList.size(); i++) { 
			if (orderList.get(i).getOrderCode() == OrderCode) return i;
		}
		return -1;
	}
	
	
	public boolean IsRecentOrder(String date) {
		boolean IsRecentOrder = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt = df.parse(date);
			long timeGap = GlobalCache.Current.getCurrentDateTime().getTime() - dt.getTime();
			// Recent means less than (POLL_TIME + 10) * 4000 ms old on the server-adjusted clock;
			// with POLL_TIME 20 that is 120000 ms. A future date gives a negative gap and counts
			// as recent; an unparsable one does not.
			if (timeGap < ((Constants.POLL_TIME + 10) * 4000)) {
				IsRecentOrder = true;
			}
						
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return IsRecentOrder;
	}

	public int getKitchenReceiptPrintCount() {
		return kitchenReceiptPrintCount;
	}

	public void setKitchenReceiptPrintCount(int kitchenReceiptPrintCount) {
		this.kitchenReceiptPrintCount = kitchenReceiptPrintCount;
	}

	public int getOrderReceiptPrintCount() {
		return orderReceiptPrintCount;
	}

	public void setOrderReceiptPrintCount(int orderReceiptPrintCount) {
		this.orderReceiptPrintCount = orderReceiptPrintCount;
	}
	
	// Open orders have status code 1, 2 or 3
	public List<RestOrderInfo> getOrderListOpen() {
		List<RestOrderInfo> list = new ArrayList<RestOrderInfo>();
		for(RestOrderInfo order: orderList) {
			if ((order.getOrderStatusCode() == 1) ||
				(order.getOrderStatusCode() == 2) ||
				(order.getOrderStatusCode() == 3))
				list.add(order);
		}
		return list;
	}
	
	// Completed orders have status code 4
	public List<RestOrderInfo> getOrderListComplete() {
		List<RestOrderInfo> list = new ArrayList<RestOrderInfo>();
		for(RestOrderInfo order: orderList) {
			if (order.getOrderStatusCode() == 4)
				list.add(order);
		}
		return list;
	}
	
	/**
	 * Returns the live list itself, so callers see later changes.
	 */
	public List<RestOrderInfo> getOrderListAll() {
		return orderList;
	}

	/**
	 * Refills the same list object rather than replacing it, so references from getOrderListAll
	 * stay current.
	 */
	public void setOrderListAll(List<RestOrderInfo> orders) {
		orderList.clear();
		orderList.addAll(orders);
	}

	public boolean isRefreshBlockDay() {
		return refreshBlockDay;
	}

	public void setRefreshBlockDay(boolean isRefreshBlockDay) {
		this.refreshBlockDay = isRefreshBlockDay;
	}
	
	public List<SiteInfo> getSiteList()
	{
		return this.siteList;
	}
	public void setSiteList(List<SiteInfo> sitelist)
	{
		this.siteList=sitelist;
	}

	public LinkedList<CompanyInfoData> getCompanyInfoDataList() {
		return companyInfoDataList;
	}

	public void setCompanyInfoDataList(LinkedList<CompanyInfoData> companyInfoDataList) {
		this.companyInfoDataList = companyInfoDataList;
	}

	public List getCalenderList() {
		return calenderList;
	}
	public void setCalenderList(List calenderList){
		this.calenderList=calenderList;
	}

	public String getVATNumber() {
		return VATNumber;
	}

	public void setVATNumber(String VATNumber) {
		this.VATNumber = VATNumber;
	}
}
