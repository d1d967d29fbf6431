/*
 * Pairs one GrowthStudentListData with a Boolean selection flag; the constructor sets both and the
 * setters can replace either.
 */
package com.seldevex.runmedu.bean;

public class AddVideoItemData {

	private GrowthStudentListData growthStudentListData = null;
	/**
	 * Boxed Boolean: the constructor overwrites this false default and may store null, which
	 * throws when unboxed to a boolean.
	 */
	private Boolean selectedFlag = false;

	public AddVideoItemData (GrowthStudentListData _growthStudentListData, Boolean _selectedFlag){

		this.growthStudentListData = _growthStudentListData;
		this.selectedFlag = _selectedFlag;
	}

	public GrowthStudentListData getGrowthStudentListData() {
		return growthStudentListData;
	}

	public void setGrowthStudentListData(GrowthStudentListData growthStudentListData) {
		this.growthStudentListData = growthStudentListData;
	}

	public Boolean getSelectedFlag() {
		return selectedFlag;
	}

	public void setSelectedFlag(Boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}
}
