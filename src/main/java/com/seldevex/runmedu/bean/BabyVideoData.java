/*
 * Holds one video record together with two sets of result fields, error_code/error_msg and
 * resultCode/resultMsg. Both sets are stored side by side and no method relates them, so callers
 * choose which one to read.
 */
package com.seldevex.runmedu.bean;

public class BabyVideoData {
	  /**
	   * An int here, unlike the String error_code in GlobalArgBean, and 0 when never set.
	   */
	  private int error_code;//错误码
	  private String error_msg;//错误信息
	  /**
	   * The record has both an int id and a String videoID, each with its own accessors, and
	   * nothing keeps them in step.
	   */
	  private int id;//视频id
	  private String addtime;//添加时间
	  /**
	   * classid is written through setCassid and read through getClassid.
	   */
	  private String classid;//班级id
	  private String classname;//班级名称
	  private String schoolid;//学校id
	  private String schoolName;//学校名称
	  private String uid;//用户id
	  private String thumb;//缩略图
	  private String video;//视频地址
	  /**
	   * video_time and clickrate are Strings, so any numeric use needs parsing.
	   */
	  private String video_time;//视频时长
	  private String clickrate;//次数
	  private String title;//标题
	  private String content;//内容
	  private String resultCode;
	  private String resultMsg;
	  private String videoID;
	  /**
	   * status is another String, separate from both result pairs.
	   */
	  private String status;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getClassid() {
		return classid;
	}

	public void setCassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public String getClickrate() {
		return clickrate;
	}

	public void setClickrate(String clickrate) {
		this.clickrate = clickrate;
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

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	
	  
	  
}
