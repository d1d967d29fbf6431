/*
 * One type serves as both a list row and a publish reply. Here status is a String, while
 * error_code and id are ints.
 */
package com.seldevex.runmedu.bean.business;

/**
 * 园长/老师资讯列表的一行，也是发布、修改资讯的应答(error_code为0表示成功)。
 * status："3"审核中、"4"已发布、"5"被拒绝；classid为"0"是校园资讯，viewrate为查看率(百分数)，views为已查看人数
 */
public class NoticeTwoData {
	private int id;
	private String thumb;
	private String title;
	private String content;
	private String addtime;
	private String classname;
	private String sender;
	private String classid;
	private String viewrate;
	private String views;
	/**
	 * Compare with equals, for example "4".equals(getStatus()) for published; another notice type
	 * keeps status as an int, so the two are not interchangeable.
	 */
	private String status;
	private String pushcounts;
	/**
	 * Defaults to 0, the success value, when a list row carries no error_code.
	 */
	private int error_code;
	private String description;

	public int getId() {
		return id;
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

	public String getClassname() {
		return classname;
	}

	public String getSender() {
		return sender;
	}

	public String getClassid() {
		return classid;
	}

	public String getViewrate() {
		return viewrate;
	}

	public String getViews() {
		return views;
	}

	public String getStatus() {
		return status;
	}

	public String getPushcounts() {
		return pushcounts;
	}

	public int getError_code() {
		return error_code;
	}

	public String getDescription() {
		return description;
	}
}
