/*
 * Holds eight linear layouts, named one through eight, behind getter and setter pairs. Each getter
 * returns null until its matching setter has stored a layout. The class does no lookup or binding
 * itself, so whoever fills it decides which layout goes into which slot.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.LinearLayout;

public class BridgeWeekCourseHolder {
	private LinearLayout one;
	private LinearLayout two;
	private LinearLayout three;
	private LinearLayout forth;
	private LinearLayout fiv;
	private LinearLayout six;
	private LinearLayout seven;
	private LinearLayout eight;
	public LinearLayout getOne() {
		return one;
	}
	public void setOne(LinearLayout one) {
		this.one = one;
	}
	public LinearLayout getTwo() {
		return two;
	}
	public void setTwo(LinearLayout two) {
		this.two = two;
	}
	public LinearLayout getThree() {
		return three;
	}
	public void setThree(LinearLayout three) {
		this.three = three;
	}
	public LinearLayout getForth() {
		return forth;
	}
	public void setForth(LinearLayout forth) {
		this.forth = forth;
	}
	public LinearLayout getFiv() {
		return fiv;
	}
	public void setFiv(LinearLayout fiv) {
		this.fiv = fiv;
	}
	public LinearLayout getSix() {
		return six;
	}
	public void setSix(LinearLayout six) {
		this.six = six;
	}
	public LinearLayout getSeven() {
		return seven;
	}
	public void setSeven(LinearLayout seven) {
		this.seven = seven;
	}
	public LinearLayout getEight() {
		return eight;
	}
	public void setEight(LinearLayout eight) {
		this.eight = eight;
	}
}
