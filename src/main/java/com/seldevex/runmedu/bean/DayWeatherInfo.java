package com.seldevex.runmedu.bean;

/**
 * 一天的天气预报：day为日期yyyyMMdd，day_weather为白天天气，两个气温为白天和夜间的摄氏度，
 * day_weather_pic为天气图标地址，index为生活指数（穿衣、感冒）
 */
public class DayWeatherInfo {
	private String day;
	private String day_weather;
	private String day_air_temperature;
	private String night_air_temperature;
	private String day_weather_pic;
	private WeatherIndexData index;

	public String getDay() {
		return day;
	}

	public String getDay_weather() {
		return day_weather;
	}

	public String getDay_air_temperature() {
		return day_air_temperature;
	}

	public String getNight_air_temperature() {
		return night_air_temperature;
	}

	public String getDay_weather_pic() {
		return day_weather_pic;
	}

	public WeatherIndexData getIndex() {
		return index;
	}
}
