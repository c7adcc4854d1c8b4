/*
 * Serializable user profile with identity, contact, profile and ID-card image fields plus an extra
 * password field, all public Strings apart from the int ID.
 */
package com.elteren.bean;

import java.io.Serializable;

public class UserInfoDetail implements Serializable {
    /**
     * Fixed so serialized copies stay readable as long as the fields match; changing it makes
     * copies written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3978069368212242152L;
    public int ID;
    public String UserName;
    public String Name;
    public String Phone;
    public String Email;
    public String NickName;
    public String Autograph;
    public String FeaturesUrl;
    public String UserType;
    public String CardId;
    public String IDCardUrlOfFront;
    public String IDCardUrlOfBack;
    public String IDCardUrlOfHandToTake;
    public String EasemobPassword;

    /**
     * Labels ID as Id and UserName as Username in the text, and leaves out Autograph, FeaturesUrl
     * and EasemobPassword.
     */
    @Override
    public String toString() {
        return "UserInfoDetail [CardId=" + CardId + ", Email=" + Email
                + ", IDCardUrlOfBack=" + IDCardUrlOfBack + ", IDCardUrlOfFront=" + IDCardUrlOfFront
                + ", IDCardUrlOfHandToTake=" + IDCardUrlOfHandToTake + ", Id=" + ID
                + ", Name=" + Name + ", NickName=" + NickName + ", Phone="
                + Phone + ", UserType=" + UserType + ", Username=" + UserName + "]";
    }

}
