/*
 * Holds a user id, a folder type and paging and sort settings, preset to type 1 and ten records
 * per page.
 */
package com.elteren.bean;

public class SecondCollection {
    public int UserId;
    public int FavoriteFolderType = 1;// 收藏夹类型
    public int PageIndex;// 当前页码
    public int PageSize = 10;// 每页记录数
    public String OrderByString = "默认排序";// 排序字段串
}
