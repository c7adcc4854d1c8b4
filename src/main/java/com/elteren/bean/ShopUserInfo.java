/*
 * Holds one user's account, contact, profile and ID-card image fields as public values, each with
 * a getter and setter that do no checking. Objects are made empty through the no-argument
 * constructor or filled in one call through the thirteen-argument one.
 */
package com.elteren.bean;

public class ShopUserInfo {
    public int Id;
    public String UserName;
    public String Name;
    public String Phone;
    public String Email;
    public String NickName;
    public String Autograph;
    /**
     * An int here, while UserInfoDetail holds a field of the same name as a String, so moving
     * values between the two needs a conversion.
     */
    public int UserType;
    public String FeaturesUrl;
    public String CardId;
    public String IDCardUrlOfFront;
    public String IDCardUrlOfBack;
    public String IDCardUrlOfHandToTake;
    /**
     * Leaves every String null and both ints at 0 until they are assigned.
     */
    public ShopUserInfo() {
        super();
    }
    /**
     * Parameters follow field order, with runs of six and then five String parameters, so swapped
     * arguments inside a run compile without error and fill the wrong fields.
     */
    public ShopUserInfo(int id, String userName, String name, String phone,
            String email, String nickName, String autograph, int userType,
            String featuresUrl, String cardId, String iDCardUrlOfFront,
            String iDCardUrlOfBack, String iDCardUrlOfHandToTake) {
        super();
        Id = id;
        UserName = userName;
        Name = name;
        Phone = phone;
        Email = email;
        NickName = nickName;
        Autograph = autograph;
        UserType = userType;
        FeaturesUrl = featuresUrl;
        CardId = cardId;
        IDCardUrlOfFront = iDCardUrlOfFront;
        IDCardUrlOfBack = iDCardUrlOfBack;
        IDCardUrlOfHandToTake = iDCardUrlOfHandToTake;
    }
    /**
     * Each accessor reads or writes its public field directly, so setter calls and direct field
     * writes are interchangeable.
     */
    public int getId() {
        return Id;
    }
    public void setId(int id) {
        Id = id;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getPhone() {
        return Phone;
    }
    public void setPhone(String phone) {
        Phone = phone;
    }
    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }
    public String getNickName() {
        return NickName;
    }
    public void setNickName(String nickName) {
        NickName = nickName;
    }
    public String getAutograph() {
        return Autograph;
    }
    public void setAutograph(String autograph) {
        Autograph = autograph;
    }
    public int getUserType() {
        return UserType;
    }
    public void setUserType(int userType) {
        UserType = userType;
    }
    public String getFeaturesUrl() {
        return FeaturesUrl;
    }
    public void setFeaturesUrl(String featuresUrl) {
        FeaturesUrl = featuresUrl;
    }
    public String getCardId() {
        return CardId;
    }
    public void setCardId(String cardId) {
        CardId = cardId;
    }
    public String getIDCardUrlOfFront() {
        return IDCardUrlOfFront;
    }
    public void setIDCardUrlOfFront(String iDCardUrlOfFront) {
        IDCardUrlOfFront = iDCardUrlOfFront;
    }
    public String getIDCardUrlOfBack() {
        return IDCardUrlOfBack;
    }
    public void setIDCardUrlOfBack(String iDCardUrlOfBack) {
        IDCardUrlOfBack = iDCardUrlOfBack;
    }
    public String getIDCardUrlOfHandToTake() {
        return IDCardUrlOfHandToTake;
    }
    public void setIDCardUrlOfHandToTake(String iDCardUrlOfHandToTake) {
        IDCardUrlOfHandToTake = iDCardUrlOfHandToTake;
    }
    
}
