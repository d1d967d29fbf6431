/*
 * Holds a pair of index items with getters only; either is null when the reply lacks it, so check
 * before calling getDesc.
 */
package com.seldevex.runmedu.bean;

/**
 * 一天的生活指数：clothes为穿衣指数，cold为感冒指数
 */
public class WeatherIndexData {
	private WeatherIndexItemData clothes;
	private WeatherIndexItemData cold;

	public WeatherIndexItemData getClothes() {
		return clothes;
	}

	public WeatherIndexItemData getCold() {
		return cold;
	}
}
