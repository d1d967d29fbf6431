/*
 * Pairs a mode flag that is fixed at construction with a list created along with the object, so
 * both travel together when it is serialized.
 */
package com.seldevex.runmedu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布对象选择界面的数据：学生列表(带选择状态)，以及是选择新视频的对象(false)
 * 还是直接更改已发布视频的对象(true)。
 */
public class VideoPublishObjectData implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean mIsResetObject;
	private List<VideoData> mPublishObjectList = new ArrayList<VideoData>();

	public VideoPublishObjectData(boolean isResetObject) {
		mIsResetObject = isResetObject;
	}

	public boolean isResetObject() {
		return mIsResetObject;
	}

	/** 不会为null，可直接增删 */
	public List<VideoData> getPublishObjectList() {
		// Returns the live list itself, so any change made through it is seen by every holder of
		// this object.
		return mPublishObjectList;
	}
}
