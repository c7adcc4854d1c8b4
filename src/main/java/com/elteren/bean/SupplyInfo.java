/*
 * Listing query values; defaults are 10 per page, paging on and PublishTime descending.
 */
package com.elteren.bean;

public class SupplyInfo {
	public int PageSize = 10;
    public boolean IsPaging = true;
    public int ID;
    public int PageIndex;
    public int UserID;
    public Integer Type;
    public Integer UserSearchType; //0 我收藏的，1 我发表的，2 全部
    public String OrderByString = "PublishTime Desc";
    public String Title;

    /**
     * Constant order matches the 0, 1, 2 codes noted on UserSearchType, so each constant's ordinal
     * equals that code.
     */
    public enum SupplyAndDemandSearchEnum {
        SearchUserCollect, SearchUserPublish, SearchAll;
    }


}
