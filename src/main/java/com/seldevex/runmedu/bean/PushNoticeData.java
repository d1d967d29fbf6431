/*
 * Holds a push payload with getters only; one class covers every message type, so any field absent
 * from a payload stays null.
 */
package com.seldevex.runmedu.bean;

/**
 * 极光推送自定义消息的附加数据：type为"private"(家长留言)、"leave"(请假)、"notice"(通知)或"inout_stat"
 */
public class PushNoticeData {
	/**
	 * A String, so matching the type names needs equals, and a null type matches none of them.
	 */
	private String type;
	private String id;
	private String uid;
	private String classId;
	private String head_teacher_id;
	private String from_uid;
	private String to_uid;
	private String studentid;
	private String title;
	private String thumb;
	private String audio;
	private String audio_time;
	private String from_thumb;
	private String to_thumb;
	/**
	 * An Integer rather than an int, so an absent value is null and unboxing it into an int throws
	 * NullPointerException; check for null first.
	 */
	private Integer isread;

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getClassId() {
		return classId;
	}

	public String getHead_teacher_id() {
		return head_teacher_id;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public String getStudentid() {
		return studentid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getAudio() {
		return audio;
	}

	public String getAudio_time() {
		return audio_time;
	}

	public String getFrom_thumb() {
		return from_thumb;
	}

	public String getTo_thumb() {
		return to_thumb;
	}

	public Integer getIsread() {
		return isread;
	}
}
