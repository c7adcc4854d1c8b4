/*
 * Links one supply-and-demand entry to a user by their IDs, under its own ID.
 */
package com.elteren.bean;

public class SupplyAndDemandCollection {
    public int ID;
    public int SupplyAndDemandID;
    public int UserID;
}
