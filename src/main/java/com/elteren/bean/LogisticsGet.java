package com.elteren.bean;

/**
 * Reply to AddCar_Transaction_Logistics. Result 1 means the record was accepted.
 */
public class LogisticsGet {
	public int Result;
}
