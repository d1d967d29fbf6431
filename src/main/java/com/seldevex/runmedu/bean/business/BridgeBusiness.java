/*
 * Bundles three typed lists into one mutable bean. Each getter returns the very list its setter
 * stored, with no copy or null check, so changes made through a returned list show up in this
 * object too.
 */
package com.seldevex.runmedu.bean.business;

import java.util.List;

public class BridgeBusiness {
	private List<BridgeMenuBusiness> menulist;
	private List<BridgePlanBusiness> planlist;
	private List<BridgeNoticeBusiness> newslist;
	public List<BridgeMenuBusiness> getMenulist() {
		return menulist;
	}
	public void setMenulist(List<BridgeMenuBusiness> menulist) {
		this.menulist = menulist;
	}
	public List<BridgePlanBusiness> getPlanlist() {
		return planlist;
	}
	public void setPlanlist(List<BridgePlanBusiness> planlist) {
		this.planlist = planlist;
	}
	public List<BridgeNoticeBusiness> getNewslist() {
		return newslist;
	}
	public void setNewslist(List<BridgeNoticeBusiness> newslist) {
		this.newslist = newslist;
	}
	
}
