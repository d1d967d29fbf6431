/*
 * Holds a row whose values are all set once through the constructor and never changed, and it
 * exposes the phone number only as a parsed number, not as the raw text.
 */
package com.seldevex.runmedu.bean;

/**
 * 老师查看统计的一行(本地构造)：家长头像地址、家长姓名、与孩子的关系、孩子姓名、电话和聊天入口
 */
public class NoticeCheckTeacherItemData {
	private String cImageView;
	private String parentsName;
	private String parentsRelation;
	private String childName;
	private String phoneNumber;
	private String chatImageView;

	public NoticeCheckTeacherItemData(String cImageView, String parentsName, String parentsRelation,
			String childName, String phoneNumber, String chatImageView) {
		this.cImageView = cImageView;
		this.parentsName = parentsName;
		this.parentsRelation = parentsRelation;
		this.childName = childName;
		this.phoneNumber = phoneNumber;
		this.chatImageView = chatImageView;
	}

	public String getcImageView() {
		return cImageView;
	}

	public String getParentsName() {
		return parentsName;
	}

	public String getParentsRelation() {
		return parentsRelation;
	}

	public String getChildName() {
		return childName;
	}

	/**
	 * 电话号码的数字值；不是数字时为0
	 */
	public long getphoneNumber() {
		// Trims first, so " 12345 " gives 12345. A null number, letters, or more digits than a
		// long can hold all throw here and give 0. parseLong accepts a leading "+" or "-", so "-5"
		// gives -5.
		try {
			return Long.parseLong(phoneNumber.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
