/*
 * Holds shared constants for the push messenger: the log tag, debug and logging switches, the
 * dispatcher host with its list URI, and the production and test server hosts.
 */
package com.qihoo.messenger;

public class Constant {
	
	public static final String TAG = "PushMessengerSDK";

	public static final boolean mDebug = false;
	
	public static final boolean canShowLog = true;
	
	public static final boolean canLog2File = false;
	
	//分发地址
	public static final String DISPATCHER_HOST = "http://md.dispatch.example";
	//IP列表的URI
	public static final String	IPLIST_URI = "/list/get?product=freebrowser&version=1";
	
	//正式服务器地址
	public static final String ROOM_HOST = "cluster1.messenger.push.example";
	
	//测试服务器地址 
	public static final String RoomDebugHost = "203.0.113.71:80";
}
