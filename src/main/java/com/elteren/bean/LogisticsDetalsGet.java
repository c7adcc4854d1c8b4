/*
 * Holds one logistics record as public mutable fields, filled in one step by the fourteen-argument
 * constructor. Declaring that constructor removes Java's implicit no-argument one, so code that
 * calls new must supply every value. Times, phone and photo values are kept as plain strings, with
 * nothing here parsing or checking them.
 */
package com.elteren.bean;

public class LogisticsDetalsGet {
	public LogisticsDetalsGet(int logisticsID, String transactionNumber,
			String logisticsName, String waybillNuber, String startTime,
			String expectArriveTime, String driverName, String driverPhone,
			String licensePlateNumber, String timeOfArrival,
			String waybillPhotos, String departureParty, String updateTime,
			boolean isDeleted) {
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
	}
	public int LogisticsID;
	public String TransactionNumber;
	public String LogisticsName;
	public String WaybillNuber;
	public String StartTime;
	/**
	 * StartTimeA, ExpectArriveTimeA and TimeOfArrivalA are not set by the constructor, so they
	 * stay null until assigned directly.
	 */
	public String StartTimeA;
	public String ExpectArriveTime;
	public String ExpectArriveTimeA;
	public String DriverName;
	public String DriverPhone;
	public String LicensePlateNumber;
	public String TimeOfArrival;
	public String TimeOfArrivalA;
	public String WaybillPhotos;
	public String DepartureParty;
	public String UpdateTime;
	public boolean IsDeleted;
	
}
