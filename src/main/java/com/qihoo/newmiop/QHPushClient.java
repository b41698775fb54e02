/*
 * Wraps a MiopClient for one user ID and keep-alive timeout and delivers pushed messages to a
 * listener. Call connect first, then asynStartLoop, which starts a thread that reads messages,
 * passes non-empty entry lists to the listener and acks each one. stopPushService bumps the
 * generation counter mRunTimes, closes the client and sets it to null, which ends the loop. A
 * later connect rebuilds the client.
 */
package com.qihoo.newmiop;

import android.content.Context;
import android.os.PowerManager;

import com.qihoo.messenger.Constant;
import com.qihoo.messenger.newutil.PLog;
import unnamed.MessageListener;
import unnamed.MiopClient;
import unnamed.MiopEntry;
import unnamed.MiopMessage;

import java.io.IOException;
import java.util.List;

public class QHPushClient implements MessageListener{

	private	 volatile MiopClient mMiopClient;
	private String mUserId;
	private Integer mKeepaliveTimeout;
	private volatile Boolean mIsWorking;
	/**
	 * Each loop thread keeps the value it started with. If the loop starts at 0 and stop makes it
	 * 1, the loop exits at its next check.
	 */
	private volatile Integer mRunTimes;
	private Short mUserDefineVersion;
	private Thread mMessageLoopThread;
	private Context mContext;
	private PowerManager.WakeLock wakeLock;

	public QHPushClient(Context context,String userId,int keepAliveTimeout)
	{
		this.mUserId = userId;
		this.mIsWorking = false;
		this.mRunTimes = 0;
		this.mKeepaliveTimeout = keepAliveTimeout;
		this.mMiopClient = new MiopClient(mUserId,mKeepaliveTimeout);
		this.mContext = context;
	}

	/**
	 * The version is narrowed to short, so 70000 becomes 4464. It is kept so a client rebuilt
	 * after a stop gets the same type.
	 */
	public QHPushClient(Context context,String userId,int keepAliveTimeout,int userDefineVersion)
	{
		this(context,userId,keepAliveTimeout);
		this.mMiopClient.setType((short)userDefineVersion);
		this.mUserDefineVersion = (short)userDefineVersion;
	}

	public void connect() throws Exception
	{

		// The client is null only after stopPushService.
		if (mMiopClient == null)
		{
			MiopClient client = new MiopClient(mUserId,mKeepaliveTimeout);
			if (mUserDefineVersion != null) client.setType(mUserDefineVersion);
			mMiopClient = client;
		}
		// This is set before connecting, so isWorking reports true during the attempt. It is reset
		// on failure before the exception is rethrown.
		mIsWorking = true;
		try 
		{
			mMiopClient.connect();
		} 
		catch (Exception e)
		{
			mIsWorking = false;
			throw e;
		}
		PLog.i(Constant.TAG, "mMiopClient connect successfully.");
		
	}
	
	private void acquireWakeLock()
	{
		// Only the first call acquires a lock. While one is held, later calls do nothing.
		if(wakeLock == null){
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}
	
	private void releaseWakeLock(){
		if(wakeLock != null && wakeLock.isHeld()){
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	public void asynStartLoop(final MessageListener mPushCallback)
	{		
		mMessageLoopThread = new Thread(new Runnable() 
		{		
			@Override
			public void run()
			{
				int currentRunTime = mRunTimes;
				try 
				{
					// runs until stopPushService() bumps mRunTimes
					while (currentRunTime == mRunTimes)
					{
						MiopMessage message = mMiopClient.readMessage();
						List<MiopEntry> messageDataList = message.getEntries();
						// Empty messages are acked too. The listener runs on this thread, so a
						// slow callback delays the next read.
						if(!messageDataList.isEmpty()) 
						{
							mPushCallback.onMessage(mUserId,messageDataList);
							mMiopClient.ack();
						}
						else
						{
							mMiopClient.ack();
							PLog.i(Constant.TAG,"asynStartLoop 有空数据回调~！");
						}
					   
					}
				}
				catch (Exception e) 
				{
					// Any exception from receive, ack or callback ends the loop and goes to
					// connectionLost, unless stopPushService() ended it.
					if (currentRunTime == mRunTimes)
					{
						mIsWorking = false;
						mPushCallback.onError(e);
					}
				}
			}
		});
		mMessageLoopThread.start();
	}
	
	public synchronized void stopPushService()
	{
		// The counter is bumped before close, so a read that fails because of close does not
		// report onError.
		mRunTimes++;
		mIsWorking = false;
		if (mMiopClient == null)
		{
			return;
		}
		try {
			mMiopClient.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMiopClient = null;
	}
	
	public Boolean isWorking()
	{
		return mIsWorking;
	} 

	/**
	 * These listener methods are empty. Callbacks go to the listener passed to asynStartLoop.
	 */
	@Override
	public void onError(Throwable cause)
	{
		
	}

	@Override
	public void onMessage(final String newUserId, final List<MiopEntry> messageDataList)
	{
		
	}

}
