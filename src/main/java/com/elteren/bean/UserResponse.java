/*
 * Holds a user name, phone and password string, each null until assigned.
 */
package com.elteren.bean;

public class UserResponse {
    public String PassWord;
    public String UserName;
    public String UserPhone;
}
