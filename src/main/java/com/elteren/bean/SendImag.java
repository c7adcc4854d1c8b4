/*
 * Pairs a user id with a car id; its only constructor requires both.
 */
package com.elteren.bean;

public class SendImag {
    public int UserId;
    public int CarId;


    public SendImag(int userId, int carId) {
        this.UserId = userId;
        this.CarId = carId;
    }


}
