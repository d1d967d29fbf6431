/*
 * Base class carrying paging, image-size and error fields; AttendanceData extends it, so these
 * fields come with each of its records. Every field is a String, including per_page, page_size,
 * im_width and im_height, so callers must parse them before numeric use, and c_isImage is a String
 * as well.
 */
package com.seldevex.runmedu.bean;

public class GlobalArgBean {
	private String per_page;//分页参数(每页几条数据)
	private String page_size;//分页参数(页面)
	private String im_width;//分页参数(图片宽度)
	private String im_height;//分页参数(图片高度)
	private String c_isImage;//分页参数(是否切图)
	/**
	 * A String here, while BabyVideoData, ConversationData and ErrorCaptureData keep error_code as
	 * an int.
	 */
	private String error_code;//错误码
	private String error_msg;//错误信息
	private String description;//错误描述
	
	public String getPer_page() {
		return per_page;
	}
	public void setPer_page(String per_page) {
		this.per_page = per_page;
	}
	public String getPage_size() {
		return page_size;
	}
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	public String getIm_width() {
		return im_width;
	}
	public void setIm_width(String im_width) {
		this.im_width = im_width;
	}
	public String getIm_height() {
		return im_height;
	}
	public void setIm_height(String im_height) {
		this.im_height = im_height;
	}
	public String getC_isImage() {
		return c_isImage;
	}
	public void setC_isImage(String c_isImage) {
		this.c_isImage = c_isImage;
	}
	public String getError_code() {
		return error_code;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public String getError_msg() {
		return error_msg;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
}
