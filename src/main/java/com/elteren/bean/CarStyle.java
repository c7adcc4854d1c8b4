/*
 * Wraps a single series name, set by the constructor and kept in a public field.
 */
package com.elteren.bean;

public class CarStyle {
	
	public String Series;

	public CarStyle(String series) {
		super();
		Series = series;
	}

	

}
