/*
 * Holds seven values passed to the constructor, with a getter and setter for each. Nothing is
 * checked or derived, so every value reads back exactly as it was last stored.
 */
package com.qihoo.browser.dotting;

import com.qihoo.browser.component.update.models.BaseModel;

public class ConnectionDotModel extends BaseModel {

	private String wid;
	private int citycode;
	private String url;
	private String dnslookupip;
	private long size;
	private String dnsip;
	private long uptime;
	
	/**
	 * Parameters follow the field order. url and dnslookupip are adjacent String arguments, so
	 * swapping them at a call site still compiles and stores each value in the other's field.
	 */
	public ConnectionDotModel(String wid, int citycode, String url,
			String dnslookupip, long size, String dnsip, long uptime) {
		super();
		this.wid = wid;
		this.citycode = citycode;
		this.url = url;
		this.dnslookupip = dnslookupip;
		this.size = size;
		this.dnsip = dnsip;
		this.uptime = uptime;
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
	public String getDnslookupip() {
		return dnslookupip;
	}
	public void setDnslookupip(String dnslookupip) {
		this.dnslookupip = dnslookupip;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getDnsip() {
		return dnsip;
	}
	public void setDnsip(String dnsip) {
		this.dnsip = dnsip;
	}
	public long getUptime() {
		return uptime;
	}
	public void setUptime(long uptime) {
		this.uptime = uptime;
	}
	
	

}
