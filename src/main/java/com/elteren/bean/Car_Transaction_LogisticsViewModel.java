package com.elteren.bean;

public class Car_Transaction_LogisticsViewModel {
	/*
	 * 物流
	 * LogisticsID	物流ID
TransactionNumber	交易编号 
LogisticsName	物流名称 
WaybillNuber	运单号 
StartTime	开始运输时间 
ExpectArriveTime	预计到达时间 
DriverName	运输人名称 
DriverPhone	运输人电话 
LicensePlateNumber	车牌号码 
TimeOfArrival	实际到达时间 
WaybillPhotos	运单照片 
DepartureParty	出发地 
	 */
	public int LogisticsID;
	public String TransactionNumber;
	public String LogisticsName;
	/**
	 * WaybillNuber keeps this spelling, the same as the field in Logistics.
	 */
	public String WaybillNuber;
	/**
	 * All times are plain strings; no date parsing happens here.
	 */
	public String StartTime;
	public String ExpectArriveTime;
	public String DriverName;
	public String DriverPhone;
	public String LicensePlateNumber;
	public String TimeOfArrival;
	public String WaybillPhotos;
	public String DepartureParty;
}
