/*
 * Holds a notice summary with getters only. Every value, counts, rate and ids included, is a
 * String, so numeric use needs parsing, and Integer.parseInt(getVnum()) throws on null or
 * non-digit text.
 */
package com.seldevex.runmedu.bean.business;

/**
 * 今日页的公告：标题、内容(HTML)、缩略图、发布时间与查看情况
 */
public class BridgeNoticeBusiness {
	private String thumb;
	private String title;
	private String content;
	private String addtime;
	private String views;
	private String vnum;
	/**
	 * Kept as text exactly as sent; no percent is worked out here.
	 */
	private String viewrate;
	private String catid;
	private String classid;

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getViews() {
		return views;
	}

	public String getVnum() {
		return vnum;
	}

	public String getViewrate() {
		return viewrate;
	}

	public String getCatid() {
		return catid;
	}

	public String getClassid() {
		return classid;
	}
}
