/*
 * Login values: password, phone, username and a boxed id that stays null until set.
 */
package com.elteren.bean;

public class UserLogin {
    public String Password;
    public Integer id;
    public String Phone;
    public String Username;
}
