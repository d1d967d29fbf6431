/*
 * Holds one upload and is shared by two steps: the picker fills the video, text and target fields,
 * and the upload step fills the result fields. Nothing checks values as they pass between the two.
 */
package com.seldevex.runmedu.bean;

import java.io.Serializable;

/**
 * 一次后台视频上传的信息：选择界面填入的视频、标题、介绍、发布对象(逗号分隔的学生id)，
 * 上传服务写回的万视无忧结果(resultCode "00"成功、resultMsg、videoID、status)。
 * UUID 是该次上传的非零正数编号，也是上传中格子的view id。
 */
public class VideoUploadData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String VideoUri;
	/** 毫秒 */
	private int Duration;
	/** 时长文字，如 00:00:35 */
	private String VideoTime;
	private String VideoPath;
	/**
	 * Serves as the divisor for progress: 5 MB sent of 20 MB gives 25%. A size of 0 cannot give a
	 * percentage.
	 */
	private long VideoSize;
	/**
	 * Three students are stored as "12,15,20"; the string is kept as given, with no splitting or
	 * check here.
	 */
	private String PublishObject;
	private String Title;
	private String Describtion;
	/**
	 * Must be set before the upload starts, since it names the uploading cell; the default 0 is
	 * not a valid id.
	 */
	private int UUID;

	/**
	 * A String, so success means "00".equals(...); "0" does not match.
	 */
	private String ResultCode;
	private String ResultMsg;
	private String VideoID;
	private String Status;

	public String getVideoUri() {
		return VideoUri;
	}

	public void setVideoUri(String videoUri) {
		VideoUri = videoUri;
	}

	public int getDuration() {
		return Duration;
	}

	public void setDuration(int duration) {
		Duration = duration;
	}

	public String getVideoTime() {
		return VideoTime;
	}

	public void setVideoTime(String videoTime) {
		VideoTime = videoTime;
	}

	public String getVideoPath() {
		return VideoPath;
	}

	public void setVideoPath(String videoPath) {
		VideoPath = videoPath;
	}

	/** 文件字节数，用于计算上传百分比 */
	public long getVideoSize() {
		return VideoSize;
	}

	public void setVideoSize(long videoSize) {
		VideoSize = videoSize;
	}

	public String getPublishObject() {
		return PublishObject;
	}

	public void setPublishObject(String publishObject) {
		PublishObject = publishObject;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescribtion() {
		return Describtion;
	}

	public void setDescribtion(String describtion) {
		Describtion = describtion;
	}

	public int getUUID() {
		return UUID;
	}

	public void setUUID(int uUID) {
		UUID = uUID;
	}

	public String getResultCode() {
		return ResultCode;
	}

	public void setResultCode(String resultCode) {
		ResultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		ResultMsg = resultMsg;
	}

	public String getVideoID() {
		return VideoID;
	}

	public void setVideoID(String videoID) {
		VideoID = videoID;
	}

	public void setStatus(String status) {
		Status = status;
	}
}
