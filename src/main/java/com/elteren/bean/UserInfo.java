/*
 * Holds a username with a new password string, both public and null until set.
 */
package com.elteren.bean;

public class UserInfo {
    public String Username;
    public String NewPassWord;
    
}
