/*
 * Holds the state of one grid cell by pairing a flag with a video bean.
 */
package com.seldevex.runmedu.bean;

/**
 * 我的上传网格中的一格：flag 1 添加按钮、2 上传中、3 上传完成等待登记、4 已发布；
 * videoData 不为null(添加按钮也带一个空的VideoData)。
 */
public class VideoUploadItemData {

	public static final int FLAG_ADD = 1;
	public static final int FLAG_UPLOADING = 2;
	public static final int FLAG_VERIFYING = 3;
	public static final int FLAG_DONE = 4;

	private int flag;
	private VideoData videoData;

	public VideoUploadItemData(int flag, VideoData videoData) {
		this.flag = flag;
		// Substitutes a new VideoData for null, so getVideoData never returns null. The flag is
		// stored without checking that it is one of the four constants.
		this.videoData = videoData != null ? videoData : new VideoData();
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public VideoData getVideoData() {
		return videoData;
	}
}
