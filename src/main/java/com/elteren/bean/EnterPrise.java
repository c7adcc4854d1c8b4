/*
 * Pairs an own-enterprise id with a second id, both required by the only constructor.
 */
package com.elteren.bean;

public class EnterPrise {
	public int OwnEnterpriseId;
	public int Id;
	public EnterPrise(int ownEnterpriseId, int id) {
		super();
		OwnEnterpriseId = ownEnterpriseId;
		Id = id;
	}
	

}
