package com.seldevex.runmedu.bean;

/**
 * 首页功能格子：文字和图标
 */
public class GridViewData {
	private String title;
	private int icon;

	public GridViewData(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
