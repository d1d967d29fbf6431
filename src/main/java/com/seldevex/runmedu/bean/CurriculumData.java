/*
 * Groups four parts: a list of CurriculumTableData, a list of CurriculumTableConfigData, a tips
 * string and a list of CurriculumWeeks.
 */
package com.seldevex.runmedu.bean;

import java.util.List;

public class CurriculumData {
	
	/**
	 * Each list is null until its setter runs, so readers must check before iterating.
	 */
	private List<CurriculumTableData> table;//(用于填充表格数据)
	private List<CurriculumTableConfigData> tableConfig;//tableConfig json数据表格
	private String tips;//备注
	private List<CurriculumWeeks> weeks;//开课日期表对象
	
	public List<CurriculumTableData> getTable() {
		return table;
	}
	public void setTable(List<CurriculumTableData> table) {
		this.table = table;
	}
	public List<CurriculumTableConfigData> getTableConfig() {
		return tableConfig;
	}
	public void setTableConfig(List<CurriculumTableConfigData> tableConfig) {
		this.tableConfig = tableConfig;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public List<CurriculumWeeks> getWeeks() {
		return weeks;
	}
	public void setWeeks(List<CurriculumWeeks> weeks) {
		this.weeks = weeks;
	}
	
	
	
}
