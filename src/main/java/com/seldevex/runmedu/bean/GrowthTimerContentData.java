package com.seldevex.runmedu.bean;

/**
 * 旧版成长时间轴（grouth_timer）的一年：上学期与下学期各自的 id、名称和封面。
 */
public class GrowthTimerContentData {
	private String year;
	private String last_id;
	private String last_name;
	private String thumb_last;
	private String next_id;
	private String next_name;
	private String thumb_next;

	public String getYear() {
		return year;
	}

	public String getLast_id() {
		return last_id;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getThumb_last() {
		return thumb_last;
	}

	public String getNext_id() {
		return next_id;
	}

	public String getNext_name() {
		return next_name;
	}

	public String getThumb_next() {
		return thumb_next;
	}
}
