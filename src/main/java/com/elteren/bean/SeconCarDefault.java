/*
 * Carries one used-car listing as a flat record of 50 public fields, each with a getter and setter
 * that only read or write that field, so direct field access and the accessors are
 * interchangeable. An instance is filled either by the 50-argument constructor, which copies each
 * argument into the matching field, or by the no-argument constructor followed by field writes or
 * setters. No step validates, parses or cross-checks values. Prices, mileage and times are kept as
 * strings, and five times also have a second, separately set formatted field. toString reports
 * only the first 38 fields.
 */
package com.elteren.bean;

import java.io.Serializable;

/**
 * 二手车等实体类
 * 默认配置
 */
public class SeconCarDefault implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives the version id from the class
     * shape. Adding, removing or retyping a field here therefore makes previously serialized
     * instances fail to load. ID and the other int fields start at 0 after the no-argument
     * constructor.
     */
    public int ID ;
    public String CarNumber ;
    public String City ;
    public String Brand ;
    public String Series ;
    public String ModelStyle ;
    public String GearBox ;
    public String ProductionYear ;
    public String EmissionStandard ;
    public String Color ;
    public String CarType ;
    public String Country ;
    public String CardTime ;
    public String CardAddress ;
    /**
     * Mileage, like InitPrice and SalePrice, is held as text, so sorting or arithmetic on it needs
     * the caller to parse it first. An unparsable or null value is not caught anywhere in this
     * class.
     */
    public String Mileage ;
    public String DrivingMode ;
    public String EnvironmentalStandard ;
    public String OilConsumption ;
    public String CheckExpiryDate ;
    public String InsuranceExpiryDate ;
    public String Maintenance ;
    public String InitPrice ;
    public String SalePrice ;
    public String ThumbnailUrl ;
    public String UseProperty ;
    public String Describe ;
    /**
     * An int, so an unset count reads as 0 and cannot be told apart from a car with zero
     * transfers.
     */
    public int TransferTimes ;
    /**
     * IsNewCar and the three flags after it are Boolean objects, not primitives, so they stay null
     * until set. Using one directly in an if or with ! unboxes it and throws NullPointerException
     * when it is null; compare with Boolean.TRUE.equals(...) where null is possible.
     */
    public Boolean IsNewCar ;
    public Boolean IsHot ;
    public Boolean IsRecommend ;
    public Boolean IsAppraisal ;
    public int State ;
    /**
     * 商家Id
     */
    public int EnterpriseId ;
    /**
     * UserId and EnterpriseId are ints defaulting to 0, so an object from the no-argument
     * constructor carries 0 in both until they are set.
     */
    public int UserId ;
    public String ReleaseTime ;
    public String VinCode ;
    public String EngineCode ;
    public String WhetherDirect ;
    /**
     * 电话
     */
    public  String Phone;
    /**
     *是否收藏
     */
    public  boolean WhetherCollection;
    /**
     * 公司名字
     */
    public String Enterprise;

    /**
     * LoginName and NickName come after the fields that toString prints, so they never appear in
     * its output.
     */
    public String LoginName;
    public String NickName;
    //以下为格式化的时间
    public String ProductionYearA;
    public String CardTimeA;
    public String CheckExpiryDateA;
    public String InsuranceExpiryDateA;
    public String ReleaseTimeA;

    /**
     * Left null unless given to the 50-argument constructor or setCarAddress, and not part of
     * toString.
     */
    public String CarAddress;//车的地址
    /**
     * 是否认证
     */
    public String Authentication;

    /**
     * Although these accessors sit before the constructors, they behave like every other accessor
     * here: a direct read or write of the public field with no copy, conversion or check.
     */
    public String getCarAddress() {
        return CarAddress;
    }

    public void setCarAddress(String carAddress) {
        CarAddress = carAddress;
    }

    public String getAuthentication() {
        return Authentication;
    }

    public void setAuthentication(String authentication) {
        Authentication = authentication;
    }

    /**
     * Takes all 50 values positionally, in the same order as the field declarations from ID to
     * Authentication. Most neighbours are Strings, so passing two in swapped order compiles and
     * silently stores each in the other's field; swapping carNumber and city, for example, puts
     * the city name in CarNumber. Arguments are stored exactly as given, nulls included, and the
     * Boolean flags are not defaulted.
     */
    public SeconCarDefault(int ID, String carNumber, String city, String brand,
                           String series, String modelStyle, String gearBox,
                           String productionYear, String emissionStandard, String color,
                           String carType, String country, String cardTime,
                           String cardAddress, String mileage, String drivingMode,
                           String environmentalStandard, String oilConsumption, String checkExpiryDate,
                           String insuranceExpiryDate, String maintenance, String initPrice,
                           String salePrice, String thumbnailUrl, String useProperty,
                           String describe, int transferTimes, Boolean isNewCar, Boolean isHot,
                           Boolean isRecommend, Boolean isAppraisal, int state, int enterpriseId,
                           int userId, String releaseTime, String vinCode, String engineCode,
                           String whetherDirect, String phone, boolean whetherCollection, String enterprise,
                           String loginName,String nickName, String productionYearA, String cardTimeA, String checkExpiryDateA,
                           String insuranceExpiryDateA, String releaseTimeA,
                           String carAddress,String authentication) {
        // this. is needed only here because the parameter is also named ID and would otherwise
        // assign to itself. The other parameters start lowercase, so the capitalized field names
        // resolve without it.
        this.ID = ID;
        CarNumber = carNumber;
        City = city;
        Brand = brand;
        Series = series;
        ModelStyle = modelStyle;
        GearBox = gearBox;
        ProductionYear = productionYear;
        EmissionStandard = emissionStandard;
        Color = color;
        CarType = carType;
        Country = country;
        CardTime = cardTime;
        CardAddress = cardAddress;
        Mileage = mileage;
        DrivingMode = drivingMode;
        EnvironmentalStandard = environmentalStandard;
        OilConsumption = oilConsumption;
        CheckExpiryDate = checkExpiryDate;
        InsuranceExpiryDate = insuranceExpiryDate;
        Maintenance = maintenance;
        InitPrice = initPrice;
        SalePrice = salePrice;
        ThumbnailUrl = thumbnailUrl;
        UseProperty = useProperty;
        Describe = describe;
        TransferTimes = transferTimes;
        IsNewCar = isNewCar;
        IsHot = isHot;
        IsRecommend = isRecommend;
        IsAppraisal = isAppraisal;
        State = state;
        EnterpriseId = enterpriseId;
        UserId = userId;
        ReleaseTime = releaseTime;
        VinCode = vinCode;
        EngineCode = engineCode;
        WhetherDirect = whetherDirect;
        Phone = phone;
        // A primitive parameter, so unlike the Boolean flags this value can never be null.
        WhetherCollection = whetherCollection;
        Enterprise = enterprise;
        LoginName=loginName;
        NickName=nickName;
        ProductionYearA = productionYearA;
        CardTimeA = cardTimeA;
        CheckExpiryDateA = checkExpiryDateA;
        InsuranceExpiryDateA = insuranceExpiryDateA;
        ReleaseTimeA = releaseTimeA;
        CarAddress=carAddress;
        Authentication=authentication;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getProductionYearA() {
        return ProductionYearA;
    }

    public void setProductionYearA(String productionYearA) {
        ProductionYearA = productionYearA;
    }

    public String getCardTimeA() {
        return CardTimeA;
    }

    public void setCardTimeA(String cardTimeA) {
        CardTimeA = cardTimeA;
    }

    public String getCheckExpiryDateA() {
        return CheckExpiryDateA;
    }

    public void setCheckExpiryDateA(String checkExpiryDateA) {
        CheckExpiryDateA = checkExpiryDateA;
    }

    public String getInsuranceExpiryDateA() {
        return InsuranceExpiryDateA;
    }

    public void setInsuranceExpiryDateA(String insuranceExpiryDateA) {
        InsuranceExpiryDateA = insuranceExpiryDateA;
    }

    public String getReleaseTimeA() {
        return ReleaseTimeA;
    }

    public void setReleaseTimeA(String releaseTimeA) {
        ReleaseTimeA = releaseTimeA;
    }

    public String getEnterprise() {
        return Enterprise;
    }

    public void setEnterprise(String enterprise) {
        Enterprise = enterprise;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, while the Boolean fields use
     * getIs.... Bean-style introspection therefore names this property whetherCollection but the
     * others isNewCar, isHot and so on.
     */
    public boolean isWhetherCollection() {
        return WhetherCollection;
    }

    public void setWhetherCollection(boolean whetherCollection) {
        WhetherCollection = whetherCollection;
    }

    /**
     * Leaves every reference field null, every int at 0 and WhetherCollection false. Callers fill
     * the rest through fields or setters.
     */
    public SeconCarDefault() {
    }

    public int getID() {
        return ID;
    }


    public void setID(int ID) {
        this.ID = ID;
    }


    public String getCarNumber() {
        return CarNumber;
    }


    public void setCarNumber(String carNumber) {
        CarNumber = carNumber;
    }


    public String getCity() {
        return City;
    }


    public void setCity(String city) {
        City = city;
    }


    public String getBrand() {
        return Brand;
    }


    public void setBrand(String brand) {
        Brand = brand;
    }


    public String getSeries() {
        return Series;
    }


    public void setSeries(String series) {
        Series = series;
    }


    public String getModelStyle() {
        return ModelStyle;
    }


    public void setModelStyle(String modelStyle) {
        ModelStyle = modelStyle;
    }


    public String getGearBox() {
        return GearBox;
    }


    public void setGearBox(String gearBox) {
        GearBox = gearBox;
    }


    public String getProductionYear() {
        return ProductionYear;
    }


    public void setProductionYear(String productionYear) {
        ProductionYear = productionYear;
    }


    public String getEmissionStandard() {
        return EmissionStandard;
    }


    public void setEmissionStandard(String emissionStandard) {
        EmissionStandard = emissionStandard;
    }


    public String getColor() {
        return Color;
    }


    public void setColor(String color) {
        Color = color;
    }


    public String getCarType() {
        return CarType;
    }


    public void setCarType(String carType) {
        CarType = carType;
    }


    public String getCountry() {
        return Country;
    }


    public void setCountry(String country) {
        Country = country;
    }


    public String getCardTime() {
        return CardTime;
    }


    public void setCardTime(String cardTime) {
        CardTime = cardTime;
    }


    public String getCardAddress() {
        return CardAddress;
    }


    public void setCardAddress(String cardAddress) {
        CardAddress = cardAddress;
    }


    public String getMileage() {
        return Mileage;
    }


    public void setMileage(String mileage) {
        Mileage = mileage;
    }


    public String getDrivingMode() {
        return DrivingMode;
    }


    public void setDrivingMode(String drivingMode) {
        DrivingMode = drivingMode;
    }


    public String getEnvironmentalStandard() {
        return EnvironmentalStandard;
    }


    public void setEnvironmentalStandard(String environmentalStandard) {
        EnvironmentalStandard = environmentalStandard;
    }


    public String getOilConsumption() {
        return OilConsumption;
    }


    public void setOilConsumption(String oilConsumption) {
        OilConsumption = oilConsumption;
    }


    public String getCheckExpiryDate() {
        return CheckExpiryDate;
    }


    public void setCheckExpiryDate(String checkExpiryDate) {
        CheckExpiryDate = checkExpiryDate;
    }


    public String getInsuranceExpiryDate() {
        return InsuranceExpiryDate;
    }


    public void setInsuranceExpiryDate(String insuranceExpiryDate) {
        InsuranceExpiryDate = insuranceExpiryDate;
    }


    public String getMaintenance() {
        return Maintenance;
    }


    public void setMaintenance(String maintenance) {
        Maintenance = maintenance;
    }


    public String getInitPrice() {
        return InitPrice;
    }


    public void setInitPrice(String initPrice) {
        InitPrice = initPrice;
    }


    public String getSalePrice() {
        return SalePrice;
    }


    public void setSalePrice(String salePrice) {
        SalePrice = salePrice;
    }


    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }


    public void setThumbnailUrl(String thumbnailUrl) {
        ThumbnailUrl = thumbnailUrl;
    }


    public String getUseProperty() {
        return UseProperty;
    }


    public void setUseProperty(String useProperty) {
        UseProperty = useProperty;
    }


    public String getDescribe() {
        return Describe;
    }


    public void setDescribe(String describe) {
        Describe = describe;
    }


    public int getTransferTimes() {
        return TransferTimes;
    }


    public void setTransferTimes(int transferTimes) {
        TransferTimes = transferTimes;
    }


    /**
     * Returns the Boolean as stored, so callers must handle null before unboxing it.
     */
    public Boolean getIsNewCar() {
        return IsNewCar;
    }


    public void setIsNewCar(Boolean isNewCar) {
        IsNewCar = isNewCar;
    }


    public Boolean getIsHot() {
        return IsHot;
    }


    public void setIsHot(Boolean isHot) {
        IsHot = isHot;
    }


    public Boolean getIsRecommend() {
        return IsRecommend;
    }


    public void setIsRecommend(Boolean isRecommend) {
        IsRecommend = isRecommend;
    }


    public Boolean getIsAppraisal() {
        return IsAppraisal;
    }


    public void setIsAppraisal(Boolean isAppraisal) {
        IsAppraisal = isAppraisal;
    }


    public int getState() {
        return State;
    }


    public void setState(int state) {
        State = state;
    }


    public int getEnterpriseId() {
        return EnterpriseId;
    }


    public void setEnterpriseId(int enterpriseId) {
        EnterpriseId = enterpriseId;
    }


    public int getUserId() {
        return UserId;
    }


    public void setUserId(int userId) {
        UserId = userId;
    }


    public String getReleaseTime() {
        return ReleaseTime;
    }


    public void setReleaseTime(String releaseTime) {
        ReleaseTime = releaseTime;
    }


    public String getVinCode() {
        return VinCode;
    }


    public void setVinCode(String vinCode) {
        VinCode = vinCode;
    }


    public String getEngineCode() {
        return EngineCode;
    }


    public void setEngineCode(String engineCode) {
        EngineCode = engineCode;
    }


    public String getWhetherDirect() {
        return WhetherDirect;
    }


    public void setWhetherDirect(String whetherDirect) {
        WhetherDirect = whetherDirect;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation over the 38 fields from ID to WhetherDirect, and
        // a null field prints as the word null. Phone, WhetherCollection, Enterprise, LoginName,
        // NickName, the five formatted times, CarAddress and Authentication are left out. A
        // freshly built object starts "SeconCarDefault [ID=0, CarNumber=null, ...".
        return "SeconCarDefault [ID=" + ID + ", CarNumber=" + CarNumber + ", City=" + City + ", Brand=" + Brand + ", Series=" + Series + ", ModelStyle=" + ModelStyle + ", GearBox=" + GearBox + ", ProductionYear=" + ProductionYear + ", EmissionStandard=" + EmissionStandard + ", Color=" + Color + ", CarType=" + CarType + ", Country=" + Country + ", CardTime=" + CardTime + ", CardAddress=" + CardAddress + ", Mileage=" + Mileage + ", DrivingMode=" + DrivingMode + ", EnvironmentalStandard=" + EnvironmentalStandard + ", OilConsumption=" + OilConsumption + ", CheckExpiryDate=" + CheckExpiryDate + ", InsuranceExpiryDate=" + InsuranceExpiryDate + ", Maintenance=" + Maintenance + ", InitPrice=" + InitPrice + ", SalePrice=" + SalePrice + ", ThumbnailUrl=" + ThumbnailUrl + ", UseProperty=" + UseProperty + ", Describe=" + Describe + ", TransferTimes=" + TransferTimes + ", IsNewCar=" + IsNewCar + ", IsHot=" + IsHot + ", IsRecommend=" + IsRecommend + ", IsAppraisal=" + IsAppraisal + ", State=" + State + ", EnterpriseId=" + EnterpriseId + ", UserId=" + UserId + ", ReleaseTime=" + ReleaseTime + ", VinCode=" + VinCode + ", EngineCode=" + EngineCode + ", WhetherDirect=" + WhetherDirect + "]";
    }


}
