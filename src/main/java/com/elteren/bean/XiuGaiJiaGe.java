/*
 * Carries a transaction number, relation and modifier IDs and a car price as a double.
 */
package com.elteren.bean;

public class XiuGaiJiaGe {
    public String TransactionNumber;
    public int RelationId;
    public int ModifyPeopleID;
    public double CarPrice;
}
