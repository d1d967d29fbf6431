/*
 * Holds one conversation entry together with its own int error_code and String error_msg, so a
 * single instance can carry record fields and error fields at once.
 */
package com.seldevex.runmedu.bean;

public class ConversationData {
	/**
	 * id and error_code are ints, while from_uid, to_uid and studentid are Strings; comparing ids
	 * across these types needs a conversion.
	 */
	private int id;
	private String type;//对话类型
	private String from_uid;//发送者id
	private String from_thumb;//发送者照片
	private String to_uid;//操作者id
	private String to_thumb;//操作者照片
	private String title;//标题
	private String content;//内容
	private String thumb;//缩略图
	private String audio;//音频路径
	/**
	 * audio_time is a String, so durations must be parsed before any arithmetic.
	 */
	private String audio_time;//音频时长
	private String addtime;//添加时间
	/**
	 * An int rather than a boolean; which values count as read is decided by the code that fills
	 * it.
	 */
	private int isread;//是否已经读过
	private String studentid;//学生id
	private int error_code;
	private String error_msg;
	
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFrom_uid() {
		return from_uid;
	}
	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}
	public String getFrom_thumb() {
		return from_thumb;
	}
	public void setFrom_thumb(String from_thumb) {
		this.from_thumb = from_thumb;
	}
	public String getTo_uid() {
		return to_uid;
	}
	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}
	public String getTo_thumb() {
		return to_thumb;
	}
	public void setTo_thumb(String to_thumb) {
		this.to_thumb = to_thumb;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getAudio_time() {
		return audio_time;
	}
	public void setAudio_time(String audio_time) {
		this.audio_time = audio_time;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public int getIsread() {
		return isread;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
	public String getStudentid() {
		return studentid;
	}
	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
