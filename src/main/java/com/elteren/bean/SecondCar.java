/*
 * Holds the filters and paging settings for a used-car search. City, Brand, Price and Search are
 * single strings, while ModelStyle, Mileage, Color, ProductionYear, GearBox, OilConsumption and
 * EmissionStandard are string arrays allowing several values each. It is filled through the
 * 17-argument constructor or the no-argument one plus field writes or setters. None of these check
 * or normalise values.
 */
package com.elteren.bean;

import java.util.Arrays;

/**
 * 二手车查询条件
 */
public class SecondCar {

    public int UserId;
    public String City;
    public String Brand;
    public String Price;
    /**
     * The constructor and setters store array fields by reference, and getters return them the
     * same way. Changing an array's elements after handing it over therefore changes this query
     * too, and null and empty arrays are both kept as given.
     */
    public String[] ModelStyle;
    public String[] Mileage;
    public String[] Color;
    public String[] ProductionYear;
    public String[] GearBox;
    public String[] OilConsumption;
    public String[] EmissionStandard;
    /**
     * Both start at 0 with the no-argument constructor; whether paging applies at all is carried
     * separately in IsPaging.
     */
    public int PageIndex;
    public int PageSize;
    /**
     * A Boolean object, so it is null unless set, and unboxing a null value throws
     * NullPointerException.
     */
    public Boolean IsPaging;
    public String OrderByString;
    public String Search;

    /**
     * 认证
     */
    public String Authentication;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getAuthentication() {
        return Authentication;
    }

    public void setAuthentication(String authentication) {
        Authentication = authentication;
    }

    public SecondCar(int userId, String city, String brand, String price, String[] modelStyle,
                     String[] mileage, String[] color, String[] productionYear, String[] gearBox,
                     String[] oilConsumption, String[] emissionStandard, int pageIndex, int pageSize,
                     Boolean isPaging, String orderByString, String search,
                     String authentication) {
        UserId = userId;
        City = city;
        Brand = brand;
        Price = price;
        ModelStyle = modelStyle;
        Mileage = mileage;
        Color = color;
        ProductionYear = productionYear;
        GearBox = gearBox;
        OilConsumption = oilConsumption;
        EmissionStandard = emissionStandard;
        PageIndex = pageIndex;
        PageSize = pageSize;
        IsPaging = isPaging;
        OrderByString = orderByString;
        Search = search;
        Authentication = authentication;
    }

    public SecondCar() {
    }

    /**
     * getID and setID read and write UserId, the same field as getUserId and setUserId, so both
     * pairs always agree. A bean tool will nevertheless report two properties, ID and userId, for
     * this one value.
     */
    public int getID() {
        return UserId;
    }

    public void setID(int iD) {
        UserId = iD;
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

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String[] getModelStyle() {
        return ModelStyle;
    }

    public void setModelStyle(String[] modelStyle) {
        ModelStyle = modelStyle;
    }

    public String[] getMileage() {
        return Mileage;
    }

    public void setMileage(String[] mileage) {
        Mileage = mileage;
    }

    public String[] getColor() {
        return Color;
    }

    public void setColor(String[] color) {
        Color = color;
    }

    public String[] getProductionYear() {
        return ProductionYear;
    }

    public void setProductionYear(String[] productionYear) {
        ProductionYear = productionYear;
    }

    public String[] getGearBox() {
        return GearBox;
    }

    public void setGearBox(String[] gearBox) {
        GearBox = gearBox;
    }

    public String[] getOilConsumption() {
        return OilConsumption;
    }

    public void setOilConsumption(String[] oilConsumption) {
        OilConsumption = oilConsumption;
    }

    public String[] getEmissionStandard() {
        return EmissionStandard;
    }

    public void setEmissionStandard(String[] emissionStandard) {
        EmissionStandard = emissionStandard;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public Boolean getIsPaging() {
        return IsPaging;
    }

    public void setIsPaging(Boolean isPaging) {
        IsPaging = isPaging;
    }

    public String getOrderByString() {
        return OrderByString;
    }

    public void setOrderByString(String orderByString) {
        OrderByString = orderByString;
    }

    public String getSearch() {
        return Search;
    }

    public void setSearch(String search) {
        Search = search;
    }

    @Override
    public String toString() {
        // Prints each array through Arrays.toString, so contents appear as [a, b] and a null array
        // as null rather than an object hash. Authentication is not included.
        return "SecondCar [UserId=" + UserId + ", City=" + City + ", Brand=" + Brand + ", Price=" + Price + ", ModelStyle=" + Arrays.toString(ModelStyle) + ", Mileage=" + Arrays.toString(Mileage) + ", Color=" + Arrays.toString(Color) + ", ProductionYear=" + Arrays.toString(ProductionYear) + ", GearBox=" + Arrays.toString(GearBox) + ", OilConsumption=" + Arrays.toString(OilConsumption) + ", EmissionStandard=" + Arrays.toString(EmissionStandard) + ", PageIndex=" + PageIndex + ", PageSize=" + PageSize + ", IsPaging=" + IsPaging + ", OrderByString=" + OrderByString + ", Search=" + Search + "]";
    }
}
