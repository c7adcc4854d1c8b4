/*
 * One page of browse-history records plus counters that place it in the full result set. The
 * counters are plain fields, and nothing here keeps them consistent with Data or with each other.
 */
package com.elteren.bean;

import java.util.List;

public class PageList {

	public List<AppBrowseHistoryModelA> Data; // 此页的记录List

	public int CurrentPageIndex; // 当前页码

	public int PageSize;// 此页的记录条数

	public int TotalItemCount; // 总记录数

	public int TotalPageCount;// 总页数

	public int StartRecordIndex;// 起始记录

	public int EndRecordIndex;// 终止记录

	public int PrePage;// 前一页

	public int NextPage;// 后一页

	/**
	 * Concatenating Data calls each element's own toString, and a null Data prints as "null".
	 */
	@Override
	public String toString() {
		return "PageList [Data=" + Data + ", CurrentPageIndex="
				+ CurrentPageIndex + ", PageSize=" + PageSize
				+ ", TotalItemCount=" + TotalItemCount + ", TotalPageCount="
				+ TotalPageCount + ", StartRecordIndex=" + StartRecordIndex
				+ ", EndRecordIndex=" + EndRecordIndex + ", PrePage=" + PrePage
				+ ", NextPage=" + NextPage + "]";
	}

}
