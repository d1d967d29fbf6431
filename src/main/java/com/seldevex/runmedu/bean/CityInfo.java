package com.seldevex.runmedu.bean;

/**
 * 天气预报所属的城市信息（应用未读取其中的字段）
 */
public class CityInfo {
}
