/*
 * Describes a company registration record through public fields plus a getter and setter for each,
 * so it can be filled directly or through bean accessors. It is Serializable with a fixed version
 * constant. The no-argument constructor leaves every field at its default, and the full
 * constructor sets all twenty-two fields in one call. No method validates fields or links them, so
 * an ID and its matching name, such as CityId and City, can disagree.
 */
package com.elteren.bean;

import java.io.Serializable;

public class RegistCompany implements Serializable {
	/**
	 * Instances serialized under a different value of this constant fail to deserialize, so
	 * changing it breaks stored data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves ints at 0, strings null and IsThreeInOne false. It must be declared explicitly,
	 * because declaring the full constructor removes the implicit no-argument one.
	 */
	public RegistCompany() {
		super();
	}

	/**
	 * Parameters must follow exactly this order, which differs from any grouping by meaning. For
	 * example, cityId comes after createDate rather than next to city, and userId follows
	 * certificateUrl. Swapping two int or String arguments compiles silently.
	 */
	public RegistCompany(int id, String enterpriseName, String city,
			int marketId, String marketName, String legalPerson,
			String businessLicenseUrl, String address, String registerAddress,
			int enterpriseType, int auditStatus, String createDate, int cityId,
			String businesslicenseCode, String oUCode, String certificateCode,
			String oUUrl, boolean isThreeInOne, String certificateUrl,
			int userId, String groupName, int groupId) {
		super();
		Id = id;
		EnterpriseName = enterpriseName;
		City = city;
		MarketId = marketId;
		MarketName = marketName;
		LegalPerson = legalPerson;
		BusinessLicenseUrl = businessLicenseUrl;
		Address = address;
		RegisterAddress = registerAddress;
		EnterpriseType = enterpriseType;
		AuditStatus = auditStatus;
		CreateDate = createDate;
		CityId = cityId;
		BusinesslicenseCode = businesslicenseCode;
		OUCode = oUCode;
		CertificateCode = certificateCode;
		OUUrl = oUUrl;
		IsThreeInOne = isThreeInOne;
		CertificateUrl = certificateUrl;
		UserId = userId;
		GroupName = groupName;
		GroupId = groupId;
	}

	public int Id;
	public String EnterpriseName;
	public String City;
	public int MarketId;
	public String MarketName;
	public String LegalPerson;
	public String BusinessLicenseUrl;
	public String Address;
	public String RegisterAddress;
	/**
	 * EnterpriseType and AuditStatus are bare ints, and their meanings are not defined in this
	 * class.
	 */
	public int EnterpriseType;
	public int AuditStatus;
	/**
	 * CreateDate is stored as text with no format enforced.
	 */
	public String CreateDate;
	public int CityId;
	public String BusinesslicenseCode;
	public String OUCode;
	public String CertificateCode;
	public String OUUrl;
	public boolean IsThreeInOne;
	public String CertificateUrl;
	public int UserId;
	public String GroupName;
	public int GroupId;

	
	
	/**
	 * The accessors below touch the same public fields, so values set through either path are
	 * visible through both.
	 */
	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public int getMarketId() {
		return MarketId;
	}

	public void setMarketId(int marketId) {
		MarketId = marketId;
	}

	public String getMarketName() {
		return MarketName;
	}

	public void setMarketName(String marketName) {
		MarketName = marketName;
	}

	public String getLegalPerson() {
		return LegalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		LegalPerson = legalPerson;
	}

	public String getBusinessLicenseUrl() {
		return BusinessLicenseUrl;
	}

	public void setBusinessLicenseUrl(String businessLicenseUrl) {
		BusinessLicenseUrl = businessLicenseUrl;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getRegisterAddress() {
		return RegisterAddress;
	}

	public void setRegisterAddress(String registerAddress) {
		RegisterAddress = registerAddress;
	}

	public int getEnterpriseType() {
		return EnterpriseType;
	}

	public void setEnterpriseType(int enterpriseType) {
		EnterpriseType = enterpriseType;
	}

	public int getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		AuditStatus = auditStatus;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public int getCityId() {
		return CityId;
	}

	public void setCityId(int cityId) {
		CityId = cityId;
	}

	public String getBusinesslicenseCode() {
		return BusinesslicenseCode;
	}

	public void setBusinesslicenseCode(String businesslicenseCode) {
		BusinesslicenseCode = businesslicenseCode;
	}

	public String getOUCode() {
		return OUCode;
	}

	public void setOUCode(String oUCode) {
		OUCode = oUCode;
	}

	public String getCertificateCode() {
		return CertificateCode;
	}

	public void setCertificateCode(String certificateCode) {
		CertificateCode = certificateCode;
	}

	public String getOUUrl() {
		return OUUrl;
	}

	public void setOUUrl(String oUUrl) {
		OUUrl = oUUrl;
	}

	/**
	 * The is prefix is added to a field that already starts with Is. Bean introspection therefore
	 * reads this getter and setIsThreeInOne as one property named isThreeInOne.
	 */
	public boolean isIsThreeInOne() {
		return IsThreeInOne;
	}

	public void setIsThreeInOne(boolean isThreeInOne) {
		IsThreeInOne = isThreeInOne;
	}

	public String getCertificateUrl() {
		return CertificateUrl;
	}

	public void setCertificateUrl(String certificateUrl) {
		CertificateUrl = certificateUrl;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		GroupId = groupId;
	}

	/**
	 * Static accessor that exposes the serialization version constant. It belongs to no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
