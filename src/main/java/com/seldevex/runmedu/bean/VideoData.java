/*
 * One bean serves every video reply; each use reads only its own subset and leaves the rest at
 * null or 0. Two local fields add the upload-cell id and the selection state on top.
 */
package com.seldevex.runmedu.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 视频数据(Gson按字段名映射)：视频列表、我的上传、视频详情、可发布的学生行和操作结果共用一个类。
 * 视频行：id、title、content、addtime、video_time、thumb、video(万视无忧的视频id)；
 * 详情另有 catid(2老师/3园长)、catflag(1全班)、stunum、stulist([{k:学生id}])、uname；
 * 学生行：studentid、studentname、thumb；操作结果：error_code(0成功)。
 * viewId 和 objectSelectedFlag 只在本地使用(上传中格子的view id、选择状态)。
 */
public class VideoData implements Serializable {

	/**
	 * Fixed at 1, so a serialized instance can still be read after fields change; fields added
	 * since then come back at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A reply without error_code leaves 0 here, the same value as success, so an absent code reads
	 * as success.
	 */
	private int error_code;
	private int id;
	private String title;
	private String content;
	private String addtime;
	private String video_time;
	private String thumb;
	private String video;
	private String uname;
	private int catid;
	private int catflag;
	private String stunum;
	/**
	 * Declared by interface, so serializing this object works only if the list and the maps behind
	 * it are serializable, such as ArrayList and HashMap.
	 */
	private List<Map<String, String>> stulist;
	private String studentid;
	private String studentname;

	/**
	 * Stays 0 until set, and upload ids are non-zero, so 0 never matches an uploading cell.
	 */
	private int viewId;
	private boolean objectSelectedFlag = false;

	public int getError_code() {
		return error_code;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public String getThumb() {
		return thumb;
	}

	public String getVideo() {
		return video;
	}

	public String getUname() {
		return uname;
	}

	public int getCatid() {
		return catid;
	}

	public int getCatflag() {
		return catflag;
	}

	public String getStunum() {
		return stunum;
	}

	public List<Map<String, String>> getStulist() {
		return stulist;
	}

	public String getStudentid() {
		return studentid;
	}

	public String getStudentname() {
		return studentname;
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public boolean getObjectSelectedFlag() {
		return objectSelectedFlag;
	}

	public void setObjectSelectedFlag(boolean objectSelectedFlag) {
		this.objectSelectedFlag = objectSelectedFlag;
	}
}
