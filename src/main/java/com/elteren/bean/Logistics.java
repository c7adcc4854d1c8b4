/*
 * Records one shipment for a transaction: logistics id, carrier name, waybill number, start,
 * expected and actual arrival times, driver and phone, plate, waybill photo, departure place,
 * update time, a delete flag and the operating user. Times are held as strings, so the class does
 * no date parsing or ordering.
 */
package com.elteren.bean;

public class Logistics {
		/*物流ID*/
		public  int LogisticsID;
		/*交易编号*/
		public  String TransactionNumber;
		/*物流名称*/
		public  String LogisticsName;
		/*运单号*/
		public  String WaybillNuber;
		/*开始运输时间*/
		public  String StartTime;
		/*预计到达时间*/
		public  String ExpectArriveTime;
		/*运输人*/
		public  String DriverName;
		/*运输人电话*/
		public  String DriverPhone;
		/*车牌号码*/
		public  String LicensePlateNumber;
		/*实际到达时间*/
		public  String TimeOfArrival;
		/*运单照片*/
		public  String WaybillPhotos;
		/*出发地*/
	    public  String DepartureParty;
	    /*修改时间*/
	    public  String UpdateTime;
	    /*删除标志*/
	    public  boolean IsDeleted;
	    /*操作人*/
	    public  int OPUserID;
		/**
		 * This is the only constructor; it takes all fifteen values in field order and stores each
		 * one unchanged.
		 */
		public Logistics(int logisticsID, String transactionNumber,
				String logisticsName, String waybillNuber, String startTime,
				String expectArriveTime, String driverName, String driverPhone,
				String licensePlateNumber, String timeOfArrival,
				String waybillPhotos, String departureParty,
				String updateTime, boolean isDeleted, int oPUserID) {
			super();
			LogisticsID = logisticsID;
			TransactionNumber = transactionNumber;
			LogisticsName = logisticsName;
			WaybillNuber = waybillNuber;
			StartTime = startTime;
			ExpectArriveTime = expectArriveTime;
			DriverName = driverName;
			DriverPhone = driverPhone;
			LicensePlateNumber = licensePlateNumber;
			TimeOfArrival = timeOfArrival;
			WaybillPhotos = waybillPhotos;
			DepartureParty = departureParty;
			UpdateTime = updateTime;
			IsDeleted = isDeleted;
			OPUserID = oPUserID;
		}
	    
}
