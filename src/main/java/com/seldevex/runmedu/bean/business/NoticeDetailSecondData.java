/*
 * Holds a record read both as a detail and as an action reply, so a caller reads only the fields
 * its own request returns.
 */
package com.seldevex.runmedu.bean.business;

/**
 * 资讯详情(审核、修改用)，也是删除/通过/拒绝的应答(error_code为0表示成功)。
 * status：0草稿、3审核中、4已发布、5退回；uid为发布者，vnum为已查看人数
 */
public class NoticeDetailSecondData {
	private String title;
	private String addtime;
	private String thumb;
	private String content;
	private String classid;
	private String uid;
	private String vnum;
	/**
	 * An int, so a reply without status gives 0, the draft value.
	 */
	private int status;
	/**
	 * Also 0 when absent, which reads as success, so replies that leave it out pass the success
	 * check.
	 */
	private int error_code;
	private String description;

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getThumb() {
		return thumb;
	}

	public String getContent() {
		return content;
	}

	public String getClassid() {
		return classid;
	}

	public String getUid() {
		return uid;
	}

	public String getVnum() {
		return vnum;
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
