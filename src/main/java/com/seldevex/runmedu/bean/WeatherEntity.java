package com.seldevex.runmedu.bean;

/**
 * 天气接口的应答：预报放在showapi_res_body中（城市信息和f1..f7七天预报）
 */
public class WeatherEntity {
	/**
	 * Keeps the reply's key name showapi_res_body; callers read it through getCityInfo.
	 */
	private BigCityInfo showapi_res_body;

	public BigCityInfo getCityInfo() {
		return showapi_res_body;
	}
}
