package com.seldevex.runmedu.bean;

/**
 * 一条委托喂药：useTime为用药时间，component为药品及用量，createTime为提交时间（秒），
 * status为"0"作废、"1"未处理、"2"已接受、"3"未同意
 */
public class MedicineData {
	private String id;
	private String status;
	private String studentname;
	private String useTime;
	private String component;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getStudentname() {
		return studentname;
	}

	public String getUseTime() {
		return useTime;
	}

	public String getComponent() {
		return component;
	}

	public String getCreateTime() {
		return createTime;
	}
}
