/*
 * Gson shape of an order's customer: name, title, phone, formatted phone, email, two address
 * lines, city, post code and car registration, all strings filled from the JSON keys in the
 * annotations. Every field has a getter, and all except the formatted phone and the email also
 * have a setter.
 */
package com.solmelor.order.pojo.TaOrderList;

import com.google.gson.annotations.SerializedName;

public class Customer{

	@SerializedName("FirstName")
	private String firstName;

	@SerializedName("LastName")
	private String lastName;

	@SerializedName("Title")
	private String title;

	@SerializedName("Tel")
	private String tel;

	/**
	 * Filled only from the Tel_formatted key; there is no setter, so a change to tel does not
	 * update it.
	 */
	@SerializedName("Tel_formatted")
	private String tel_formatted;

	/**
	 * Read-only like tel_formatted.
	 */
	@SerializedName("Email")
	private String email;

	@SerializedName("Address1")
	private String address1;

	@SerializedName("Address2")
	private String address2;

	@SerializedName("City")
	private String city;

	@SerializedName("PostCode")
	private String postCode;

	@SerializedName("CarRegNo")
	private String carRegNo;

	public String getFirstName(){
		return firstName;
	}

	public void setFirstName(String firstName){
		this.firstName = firstName;
	}

	public String getLastName(){
		return lastName;
	}

	public void setLastName(String lastName){
		this.lastName = lastName;
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTel(){
		return tel;
	}

	public void setTel(String tel){
		this.tel = tel;
	}

	public String getTel_formatted(){
		return tel_formatted;
	}

	public String getEmail(){
		return email;
	}

	public String getAddress1(){
		return address1;
	}

	public void setAddress1(String address1){
		this.address1 = address1;
	}

	public String getAddress2(){
		return address2;
	}

	public void setAddress2(String address2){
		this.address2 = address2;
	}

	public String getCity(){
		return city;
	}

	public void setCity(String city){
		this.city = city;
	}

	public String getPostCode(){
		return postCode;
	}

	public void setPostCode(String postCode){
		this.postCode = postCode;
	}

	public String getCarRegNo(){
		return carRegNo;
	}

	public void setCarRegNo(String carRegNo){
		this.carRegNo = carRegNo;
	}
}
