/*
 * Suggestion fields with title, content and user; OsType starts as 2 on every new instance.
 */
package com.elteren.bean;

public class SuggestionBean {
    public String AddTime;
    public String Content;
    public int Id;
    public String Title;
    public String UserName;
    public int UserID;
    public int OsType = 2;
}
