/*
 * Holds a record with no setters; all three values, the id included, are kept as strings.
 */
package com.seldevex.runmedu.bean;

/**
 * 旧版“夸夸我”已保存的内容：记录 id、老师的话和背景图。
 */
public class QueryListData {
	private String elegrowId;
	private String content;
	private String backgrdpic;

	public String getElegrowId() {
		return elegrowId;
	}

	public String getContent() {
		return content;
	}

	public String getBackgrdpic() {
		return backgrdpic;
	}
}
