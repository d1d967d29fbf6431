package com.seldevex.runmedu.bean;

/**
 * 请假信息：列表一行、详情，以及提交回复的应答（error_code 为 0 表示成功）
 */
public class AskForLeaveData {
	private int id;					//请假序列id
	private String thumb;			//学生头像
	private String studentname;		//学生姓名
	private String age;				//年龄
	private String gender;			//性别 "男"/"女"
	private String typename;		//请假类型
	private String content;			//请假原因
	private String startTime;		//开始时间
	private String endTime;			//结束时间
	private String startEndTime;	//"开始至结束"
	private String addtime;			//申请时间 yyyy-MM-dd HH:mm
	private String timeLong;		//请假天数
	private int status;				//0待审核 1同意 2拒绝 3未查看 4已查看 5删除 6锁定
	private String reply;			//老师回复
	private String manage_class;	//可审批的用户id，逗号分隔
	private int error_code;			//错误码，0为成功
	private String description;		//错误描述

	public int getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getStudentname() {
		return studentname;
	}

	public String getAge() {
		return age;
	}

	public String getGender() {
		return gender;
	}

	public String getTypename() {
		return typename;
	}

	public String getContent() {
		return content;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStartEndTime() {
		return startEndTime;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getTimeLong() {
		return timeLong;
	}

	public int getStatus() {
		return status;
	}

	public String getReply() {
		return reply;
	}

	public String getManage_class() {
		return manage_class;
	}

	public int getError_code() {
		return error_code;
	}

	public String getDescription() {
		return description;
	}
}
