/*
 * Holds a BaseInfoData object and a list of WeeksData; both stay null until their setters run.
 */
package com.seldevex.runmedu.bean;

import java.util.List;

public class CurriculumsData {
	
	private BaseInfoData baseinfo;//baseinfo json数据表格
	private List<WeeksData> weeks;//课表数据表格对象
    
	public BaseInfoData getBaseinfo() {
		return baseinfo;
	}
	public void setBaseinfo(BaseInfoData baseinfo) {
		this.baseinfo = baseinfo;
	}
	public List<WeeksData> getWeeks() {
		return weeks;
	}
	public void setWeeks(List<WeeksData> weeks) {
		this.weeks = weeks;
	}
		
    
	
}
