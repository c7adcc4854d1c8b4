/*
 * Holds a list of BeanCollectionShop in Data, plus private string paging counters such as page
 * index and total counts.
 */
package com.elteren.bean;

import java.util.ArrayList;

public class BeanShop {
	public ArrayList<BeanCollectionShop> Data;
	private String CurrentPageIndex;
	private String EndRecordIndex;
	private String NextPage;
	private String PageSize;
	private String PrePage;
	private String StartRecordIndex;
	private String TotalItemCount;
	private String TotalPageCount;
}
