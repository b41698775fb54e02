/*
 * Carries an int switch value and a list of strings through plain accessors, with no defaults
 * beyond Java's own (0 and null).
 */
package com.qihoo.browser.dotting;

import com.qihoo.browser.component.update.models.BaseModel;

import java.util.List;

public class DotUserConfigMode extends BaseModel {

	private int dotSwitch;
	private List<String> whiteList;
	
	public int getDotSwitch() {
		return dotSwitch;
	}
	public void setDotSwitch(int dotSwitch) {
		this.dotSwitch = dotSwitch;
	}
	
	/**
	 * Returns the stored reference itself, which is null until setWhiteList is called.
	 */
	public List<String> getWhiteList() {
		return whiteList;
	}
	public void setWhiteList(List<String> whiteList) {
		this.whiteList = whiteList;
	}
	@Override
	public String toString() {
		return "DotUserConfigMode [dot_switch=" + dotSwitch + ", white_list="
				+ whiteList + "]";
	}
	

}
