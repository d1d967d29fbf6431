/*
 * Holds a detail record with getters only; its time is a String of seconds, so making a Java Date
 * needs it parsed and multiplied by 1000, and "60" becomes 60000 ms.
 */
package com.seldevex.runmedu.bean;

/**
 * 特殊情况反馈详情：createTime为发布时间（秒），status为"0"作废、"1"已查看、"2"未查看
 */
public class SpecailDetailsData {
	private String description;
	private String createTime;
	private String status;

	public String getDescription() {
		return description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStatus() {
		return status;
	}
}
