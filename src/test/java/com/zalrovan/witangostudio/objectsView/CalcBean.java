package com.zalrovan.witangostudio.objectsView;

/** A Java bean for the Objects view tests: property total, method add. */
public class CalcBean {
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int add(int a, int b) {
		return a + b;
	}
}
