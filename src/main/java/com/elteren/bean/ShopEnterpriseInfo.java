/*
 * Holds one enterprise's identity, market, licence, certificate, address and date fields as public
 * values, each with a getter and setter except CreateDateStr. Instances come either empty from the
 * no-argument constructor or fully filled from the seventeen-argument one. Accessors do no checks
 * or conversion, so whatever is stored is returned unchanged.
 */
package com.elteren.bean;

public class ShopEnterpriseInfo {
    /**
     * Neither constructor nor any accessor here assigns this field, so it stays null unless code
     * writes it directly; CreateDate is the date field the full constructor fills.
     */
    public String CreateDateStr;
    public int Id;
    public String EnterpriseName;
    public int MarketId;
    public String MarketName;
    public String LegalPerson;
    public String BusinessLicenseUrl;
    public int EnterpriseType;
    public int Weight;
    public String BusinesslicenseCode;
    public String OUCode;
    public String CertificateCode;
    public String OUUrl;
    public boolean IsThreeInOne;
    public String CertificateUrl;
    public String RegisterAddress;
    public String Address;
    public String CreateDate;
    /**
     * Leaves every field at its Java default: null for each String, 0 for each int and false for
     * IsThreeInOne, so values must be assigned afterwards through the fields or setters.
     */
    public ShopEnterpriseInfo() {
        super();
    }
    /**
     * Takes values in field order with CreateDateStr skipped; many neighbouring parameters are
     * plain Strings or ints, so two swapped arguments still compile and quietly land in the wrong
     * fields.
     */
    public ShopEnterpriseInfo(int id, String enterpriseName, int marketId,
            String marketName, String legalPerson, String businessLicenseUrl,
            int enterpriseType, int weight, String businesslicenseCode,
            String oUCode, String certificateCode, String oUUrl,
            boolean isThreeInOne, String certificateUrl,String registerAddress, String address,String createDate) {
        super();
        Id = id;
        EnterpriseName = enterpriseName;
        MarketId = marketId;
        MarketName = marketName;
        LegalPerson = legalPerson;
        BusinessLicenseUrl = businessLicenseUrl;
        EnterpriseType = enterpriseType;
        Weight = weight;
        BusinesslicenseCode = businesslicenseCode;
        OUCode = oUCode;
        CertificateCode = certificateCode;
        OUUrl = oUUrl;
        IsThreeInOne = isThreeInOne;
        CertificateUrl = certificateUrl;
        RegisterAddress = registerAddress;
        Address = address;
        CreateDate = createDate;
    }
    /**
     * These and the accessors below read and write the same public fields, without validating,
     * trimming or converting anything.
     */
    public String getRegisterAddress() {
        return RegisterAddress;
    }
    public void setRegisterAddress(String registerAddress) {
        RegisterAddress = registerAddress;
    }
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }
    public String getCreateDate() {
        return CreateDate;
    }
    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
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
    public int getEnterpriseType() {
        return EnterpriseType;
    }
    public void setEnterpriseType(int enterpriseType) {
        EnterpriseType = enterpriseType;
    }
    public int getWeight() {
        return Weight;
    }
    public void setWeight(int weight) {
        Weight = weight;
    }
    /**
     * The lower-case l in Businesslicense follows the field name, and the constructor parameter
     * and both accessors keep that spelling.
     */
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
     * Named with a doubled Is because the boolean field is itself IsThreeInOne.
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
    
}
