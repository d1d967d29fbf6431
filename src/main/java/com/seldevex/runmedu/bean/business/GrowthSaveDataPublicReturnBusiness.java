/*
 * Wraps a single contentid string; the setter stores it unchanged and the getter returns it.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthSaveDataPublicReturnBusiness {
	private String contentid;

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getContentid() {
		return contentid;
	}

}
