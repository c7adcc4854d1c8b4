/*
 * Groups a trade's detail with address, logistics and cancel views, an annulment state, and two
 * history fields that are held here as plain ints rather than objects.
 */
package com.elteren.bean;

public class TransactionDetailedViewModel {
	public int Car_Transaction_ModifyPriceHistory;
	//TransactionDetailed
	public Transaction_Addres TransactionDetailed;
	//TransactionAnnulmentState
	public int TransactionAnnulmentState;
	//Car_Transaction_LogisticsViewModel
	public Car_Transaction_LogisticsViewModel Car_Transaction_Logistics;
	//Car_Transaction_ResultHistory
	public int Car_Transaction_ResultHistory;
	//Car_Transaction_CancelTrade
	public Car_Transaction_CancelTradeViewModel Car_Transaction_CancelTrade;
}
