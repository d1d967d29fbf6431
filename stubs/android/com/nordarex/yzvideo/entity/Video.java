// Stand-in for the yzvideo player SDK's Video: what SimopePlayView plays, a local path
// (native video) or a stream URL.
package com.nordarex.yzvideo.entity;

public class Video {
	private String playAddress;
	private boolean native_video;

	public String getPlayAddress() {
		return playAddress;
	}

	public void setPlayAddress(String playAddress) {
		this.playAddress = playAddress;
	}

	public void setNative_video(boolean native_video) {
		this.native_video = native_video;
	}
}
