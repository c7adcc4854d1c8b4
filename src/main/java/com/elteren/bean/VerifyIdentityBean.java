/*
 * Groups phone, verification, password and confirmation, MAC address and operating system strings.
 */
package com.elteren.bean;

public class VerifyIdentityBean {
    public String Phone;
    public String Verification;
    public String Password;
    public String ConfirmPassword;
    public String MacAddress;
    public String OperatingSystem;
}
