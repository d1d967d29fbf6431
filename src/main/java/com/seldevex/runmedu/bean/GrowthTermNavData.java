package com.seldevex.runmedu.bean;

/**
 * 旧版每学期模板导航（grouth_perterm）的一项：学期 id 与名称。
 */
public class GrowthTermNavData {
	private String id;
	private String name;
}
