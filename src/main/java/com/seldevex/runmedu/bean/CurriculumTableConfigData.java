package com.seldevex.runmedu.bean;

/**
 * 课表的一节设置：id对应课程的courId，ma为"1"上午、其它为下午，sort为节次，name为时间段如"08:00-08:40"
 */
public class CurriculumTableConfigData {
	private String id;
	private String ma;
	private String sort;
	private String name;

	public String getId() {
		return id;
	}

	public String getMa() {
		return ma;
	}

	public String getSort() {
		return sort;
	}

	public String getName() {
		return name;
	}
}
