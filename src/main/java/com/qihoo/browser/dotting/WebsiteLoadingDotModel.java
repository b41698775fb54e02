/*
 * Holds four values given to the constructor, with a getter and setter for each, and toString
 * renders all four in one bracketed line.
 */
package com.qihoo.browser.dotting;

import com.qihoo.browser.component.update.models.BaseModel;

public class WebsiteLoadingDotModel extends BaseModel {

	private String wid;
	private int citycode;
	private String url;
	private long loadingtime;
	
	/**
	 * Unlike the other fields, citycode is a primitive int, so it can never be null and callers
	 * must always supply a number.
	 */
	public WebsiteLoadingDotModel(String wid, int citycode, String url,
			long loadingtime) {
		super();
		this.wid = wid;
		this.citycode = citycode;
		this.url = url;
		this.loadingtime = loadingtime;
	}
	public String getWid() {
		return wid;
	}
	public void setWid(String wid) {
		this.wid = wid;
	}
	public int getCitycode() {
		return citycode;
	}
	public void setCitycode(int citycode) {
		this.citycode = citycode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getLoadingtime() {
		return loadingtime;
	}
	public void setLoadingtime(long loadingtime) {
		this.loadingtime = loadingtime;
	}
	@Override
	public String toString() {
		return "WebsiteLoadingDotMode [wid=" + wid + ", citycode=" + citycode
				+ ", url=" + url + ", loadingtime=" + loadingtime + "]";
	}

}
