package com.seldevex.runmedu.bean;

/**
 * 旧版模板接口（grouth_module / grouth_module_save）的一项：模板 id 与缩略图；保存时只读 error_code（"0" 为成功）和 description。
 */
public class GrowthModuleData {
	private String id;
	private String thumb;
	private String error_code;
	private String description;

	public String getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getError_code() {
		return error_code;
	}

	public String getDescription() {
		return description;
	}
}
