/*
 * Plain value holder, filled once by its constructor.
 */
package com.elteren.bean;

/**
 * 车辆管理中对一辆车操作（下架、上架、删除）时提交的用户ID和车辆ID
 */
public class DeletCar {
	public int UserId;
	public int CarId;

	public DeletCar(int userId, int carId) {
		UserId = userId;
		CarId = carId;
	}
}
