/*
 * Event message carrying text plus an optional position and flag. The one-argument constructor
 * leaves pos at 0 and isco false. Both of those fields are public, so the accessors are optional.
 */
package com.elteren.bean;

/**
 * 
 * 
 * 用于分发消息
 * 
 *
 */
public class AnyEventType {
	
	private String mess;
	
	public int pos;
	
	public boolean isco;
	
	public AnyEventType(String mess){
		this.mess = mess;
	}
	
	public AnyEventType(int pos,boolean isco,String mess){
		this.pos = pos;
		this.isco = isco;
		this.mess = mess;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public boolean isIsco() {
		return isco;
	}

	public void setIsco(boolean isco) {
		this.isco = isco;
	}
	
	
}
