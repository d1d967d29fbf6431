package com.seldevex.runmedu.bean;

import java.util.List;

/**
 * 老师所管理班级的考勤情况（look_class_list_url 的应答），与全园考勤的班级明细同一格式
 */
public class AttdenceClassListData {
	private String error_code;					//错误码
	private String description;					//错误描述
	private List<AttdenceClassDetails> data;	//各班出勤
}
