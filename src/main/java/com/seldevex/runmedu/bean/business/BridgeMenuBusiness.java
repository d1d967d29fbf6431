/*
 * Holds a meal entry with the same three text fields as the dated meal record, but with no date.
 */
package com.seldevex.runmedu.bean.business;

/**
 * 今日页的食谱：餐次、图片和菜品
 */
public class BridgeMenuBusiness {
	private String meal;
	private String thumb;
	private String content;

	public String getMeal() {
		return meal;
	}

	public String getThumb() {
		return thumb;
	}

	public String getContent() {
		return content;
	}
}
