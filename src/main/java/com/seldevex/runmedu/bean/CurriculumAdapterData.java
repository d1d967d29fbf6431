/*
 * Holds three Strings: count_table, count_time and table_name. The counts are kept as text, so
 * they can be shown directly but must be parsed before arithmetic.
 */
package com.seldevex.runmedu.bean;

public class CurriculumAdapterData {
	
	private String count_table;//课表数量
	private String count_time;//课表本周课时数
	private String table_name;//课表名称
	
	public String getCount_table() {
		return count_table;
	}
	public void setCount_table(String count_table) {
		this.count_table = count_table;
	}
	public String getCount_time() {
		return count_time;
	}
	public void setCount_time(String count_time) {
		this.count_time = count_time;
	}
	public String getTable_name() {
		return table_name;
	}
	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}
	

}
