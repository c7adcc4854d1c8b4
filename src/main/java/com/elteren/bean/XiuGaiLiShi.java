/*
 * Paged query by transaction number, starting at page 1 with 10 per page.
 */
package com.elteren.bean;

public class XiuGaiLiShi {
    public String TransactionNumber;
    public int PageIndex =1;
    public int PageSize = 10;
}
