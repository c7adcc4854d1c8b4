/*
 * Carries one page of used-car results: a list of SeconCarDefault records plus the page numbers
 * and counts that place that page within the whole result. Every value is stored exactly as passed
 * to the constructor or setters. Nothing here derives TotalPageCount, PrePage or NextPage from the
 * others or checks that they agree.
 */
package com.elteren.bean;

import java.util.List;

/**
 * 二手车数据的实体类
 *
 */
public class SecondCarData {
    /**
     * 集合
     */
    public List<SeconCarDefault> secondCars;
    /**
     * Paging figures are plain ints defaulting to 0, so an object built with the no-argument
     * constructor reports zero items and pages until they are set.
     */
    public int CurrentPageIndex;
    public int PageSize;
    public int TotalItemCount;
    public int TotalPageCount;
    public int StartRecordIndex;
    public int EndRecordIndex;
    public int PrePage;
    public int NextPage;

    public SecondCarData() {
    }

    public SecondCarData(List<SeconCarDefault> secondCars, int currentPageIndex, int pageSize, int totalItemCount, int totalPageCount, int startRecordIndex, int endRecordIndex, int prePage, int nextPage) {
        this.secondCars = secondCars;
        CurrentPageIndex = currentPageIndex;
        PageSize = pageSize;
        TotalItemCount = totalItemCount;
        TotalPageCount = totalPageCount;
        StartRecordIndex = startRecordIndex;
        EndRecordIndex = endRecordIndex;
        PrePage = prePage;
        NextPage = nextPage;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show through this
     * object. Apart from this setter, the list is reached only through the public secondCars
     * field.
     */
    public void setSecondCars(List<SeconCarDefault> secondCars) {
        this.secondCars = secondCars;
    }

    public int getCurrentPageIndex() {
        return CurrentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        CurrentPageIndex = currentPageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getTotalItemCount() {
        return TotalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        TotalItemCount = totalItemCount;
    }

    public int getTotalPageCount() {
        return TotalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        TotalPageCount = totalPageCount;
    }

    public int getStartRecordIndex() {
        return StartRecordIndex;
    }

    public void setStartRecordIndex(int startRecordIndex) {
        StartRecordIndex = startRecordIndex;
    }

    public int getEndRecordIndex() {
        return EndRecordIndex;
    }

    public void setEndRecordIndex(int endRecordIndex) {
        EndRecordIndex = endRecordIndex;
    }

    public int getPrePage() {
        return PrePage;
    }

    public void setPrePage(int prePage) {
        PrePage = prePage;
    }

    public int getNextPage() {
        return NextPage;
    }

    public void setNextPage(int nextPage) {
        NextPage = nextPage;
    }

    @Override
    public String toString() {
        // Includes the whole list, which a standard List prints by calling each SeconCarDefault's
        // toString, so one call can produce a long string. A null list prints as null.
        return "SecondCarData [secondCars=" + secondCars + ", CurrentPageIndex=" + CurrentPageIndex + ", PageSize=" + PageSize + ", TotalItemCount=" + TotalItemCount + ", TotalPageCount=" + TotalPageCount + ", StartRecordIndex=" + StartRecordIndex + ", EndRecordIndex=" + EndRecordIndex + ", PrePage=" + PrePage + ", NextPage=" + NextPage + "]";
    }

}
