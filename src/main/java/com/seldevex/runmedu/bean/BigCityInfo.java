/*
 * Holds a CityInfo plus seven DayWeatherInfo values in separate fields f1 to f7, each with its own
 * getter and setter.
 */
package com.seldevex.runmedu.bean;

public class BigCityInfo {

	private CityInfo cityInfo;
	
	/**
	 * Because these are fields rather than a list, the seven values cannot be looped over; code
	 * must call getF1 through getF7 one by one, and any value never set is null.
	 */
	private DayWeatherInfo f1;
	private DayWeatherInfo f2;
	private DayWeatherInfo f3;
	private DayWeatherInfo f4;
	private DayWeatherInfo f5;
	private DayWeatherInfo f6;
	private DayWeatherInfo f7;
	
	
	public CityInfo getCityInfo() {
		return cityInfo;
	}
	public void setCityInfo(CityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}
	public DayWeatherInfo getF1() {
		return f1;
	}
	public void setF1(DayWeatherInfo f1) {
		this.f1 = f1;
	}
	public DayWeatherInfo getF2() {
		return f2;
	}
	public void setF2(DayWeatherInfo f2) {
		this.f2 = f2;
	}
	public DayWeatherInfo getF3() {
		return f3;
	}
	public void setF3(DayWeatherInfo f3) {
		this.f3 = f3;
	}
	public DayWeatherInfo getF4() {
		return f4;
	}
	public void setF4(DayWeatherInfo f4) {
		this.f4 = f4;
	}
	public DayWeatherInfo getF5() {
		return f5;
	}
	public void setF5(DayWeatherInfo f5) {
		this.f5 = f5;
	}
	public DayWeatherInfo getF6() {
		return f6;
	}
	public void setF6(DayWeatherInfo f6) {
		this.f6 = f6;
	}
	public DayWeatherInfo getF7() {
		return f7;
	}
	public void setF7(DayWeatherInfo f7) {
		this.f7 = f7;
	}
	
	
}
