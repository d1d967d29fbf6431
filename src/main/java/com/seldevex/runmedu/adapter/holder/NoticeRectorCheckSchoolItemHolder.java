/*
 * Holds three TextViews of one row behind plain getters and setters; it finds no views itself, so
 * each getter returns null until its setter is called.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

public class NoticeRectorCheckSchoolItemHolder {
     /**
      * Package-private fields, so classes in this package may bypass the accessors.
      */
     TextView mclass,peopleAll,peopleCheck;

	public TextView getMclass() {
		return mclass;
	}

	public void setMclass(TextView mclass) {
		this.mclass = mclass;
	}

	public TextView getPeopleAll() {
		return peopleAll;
	}

	public void setPeopleAll(TextView peopleAll) {
		this.peopleAll = peopleAll;
	}

	public TextView getPeopleCheck() {
		return peopleCheck;
	}

	public void setPeopleCheck(TextView peopleCheck) {
		this.peopleCheck = peopleCheck;
	}
}
