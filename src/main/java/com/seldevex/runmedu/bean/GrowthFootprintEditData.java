package com.seldevex.runmedu.bean;

import java.io.Serializable;

/**
 * 成长足迹 H5 当前页的数据：页面通过 android.sendCurPageData(json) 发来，
 * 编辑中心把它作为 "page_data" 交给各页编辑界面。onlyAdd 为 true 表示“添加”而非“修改”。
 */
public class GrowthFootprintEditData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String studentid;
	private String contentid;
	private String conttypeid;
	private String conttypename;
	private String temptypeid;
	private String templibcode;
	private String year;
	private String semester;
	private String currentpage;
	private boolean onlyAdd;

	public String getStudentid() {
		return studentid;
	}

	public String getContentid() {
		return contentid;
	}

	public String getConttypeid() {
		return conttypeid;
	}

	public String getConttypename() {
		return conttypename;
	}

	public String getTemptypeid() {
		return temptypeid;
	}

	public String getTemplibcode() {
		return templibcode;
	}

	public String getYear() {
		return year;
	}

	public String getSemester() {
		return semester;
	}

	public String getCurrentpage() {
		return currentpage;
	}

	public boolean isOnlyAdd() {
		return onlyAdd;
	}

	public void setOnlyAdd(boolean onlyAdd) {
		this.onlyAdd = onlyAdd;
	}
}
