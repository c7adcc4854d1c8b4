/*
 * Holds service addresses and a hotline number as public fields. Nine of them also have a getter
 * and setter. Field access and the accessors read and write the same storage, so a change made
 * either way is seen by the other. NewCarReportUrl and NewCarImgsUrl have no accessors and are
 * reached only through the fields.
 */
package com.elteren.bean;

public class PublicUrl {
	/**
	 * Accessors add no checks: whatever is stored, null included, comes back unchanged.
	 */
	public String getUserProtocolURL() {
		return UserProtocolURL;
	}

	public void setUserProtocolURL(String userProtocolURL) {
		UserProtocolURL = userProtocolURL;
	}

	public String getNewsInfoURL() {
		return NewsInfoURL;
	}

	public void setNewsInfoURL(String newsInfoURL) {
		NewsInfoURL = newsInfoURL;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getNewsURL() {
		return NewsURL;
	}

	public void setNewsURL(String newsURL) {
		NewsURL = newsURL;
	}

	public String getCarInfoURL() {
		return CarInfoURL;
	}

	public void setCarInfoURL(String carInfoURL) {
		CarInfoURL = carInfoURL;
	}

	/**
	 * This pair is spelled Url rather than URL, so bean tools derive the property name newCarUrl
	 * from it.
	 */
	public String getNewCarUrl() {
		return NewCarUrl;
	}

	public void setNewCarUrl(String newCarUrl) {
		NewCarUrl = newCarUrl;
	}

	public String getSupplyURL() {
		return SupplyURL;
	}

	public void setSupplyURL(String supplyURL) {
		SupplyURL = supplyURL;
	}

	public String getDemandURL() {
		return DemandURL;
	}

	public void setDemandURL(String demandURL) {
		DemandURL = demandURL;
	}

	public String getCarCheckReportURL() {
		return CarCheckReportURL;
	}

	public void setCarCheckReportURL(String carCheckReportURL) {
		CarCheckReportURL = carCheckReportURL;
	}

	// b版热线
	public String Phone;

	// b版新闻网址
	public String NewsURL;
	/**
	 * B版二手车详情地址
	 */
	public String CarInfoURL;
	/**
	 * B版二手车查询地址
	 */
	public String NewCarUrl;

	/**
	 * B版供给详情地址
	 */
	public String SupplyURL;
	/**
	 * 需求详情地址
	 */
	public String DemandURL;

	/**
	 * 车辆检测报告详情地址
	 */
	public String CarCheckReportURL;
	
	/**
	 * 新车报告详情地址
	 */
	public String NewCarReportUrl;
	/**
	 * 新车图片详情
	 */
	public String NewCarImgsUrl;
	
	
	/**
	 * APP用户协议
	 */
	public String UserProtocolURL;
	
	/**
	 * APP新闻
	 */
	public String NewsInfoURL;
	

}
