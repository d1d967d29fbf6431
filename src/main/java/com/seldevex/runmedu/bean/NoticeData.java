/*
 * Holds one news item, read through getters; only id and the two view counts have setters, so only
 * they can be changed after loading.
 */
package com.seldevex.runmedu.bean;

/**
 * 资讯(公告)：列表行、详情和发布应答共用。classid为"0"表示校园资讯，status为0草稿、3审核中、4已发布、5退回；
 * 发布时error_code为0表示成功，否则description为原因
 */
public class NoticeData {
	private int id;
	/**
	 * A String, so the "0" school check must use equals rather than ==.
	 */
	private String classid;
	private String thumb;
	private String title;
	private String content;
	private String addtime;
	private String views;
	private String vnum;
	/**
	 * An int, so a reply that omits status leaves 0 here, which reads the same as a draft.
	 */
	private int status;
	/**
	 * Also 0 when absent, the same value as success, so a reply without this key counts as a
	 * success.
	 */
	private int error_code;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClassid() {
		return classid;
	}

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

	public void setViews(String views) {
		this.views = views;
	}

	public String getVnum() {
		return vnum;
	}

	public void setVnum(String vnum) {
		this.vnum = vnum;
	}

	public int getStatus() {
		return status;
	}

	public int getError_code() {
		return error_code;
	}

	public String getDescription() {
		return description;
	}
}
