/*
 * Each time the Timer fires, posts an empty message to the given handler, which moves the wave
 * update from the timer thread to the handler's thread.
 */
package unnamed;

import android.os.Handler;

import com.qihoo.browser.freetraffic.view.FreeWaterLevelView;

import java.util.TimerTask;

public class WaveTimerTask extends TimerTask{
	    final FreeWaterLevelView view;
	    private Handler handler;

	    public WaveTimerTask( FreeWaterLevelView view, Handler handler) {
	    	this.view = view;
	    	this.handler = handler;
	    }
	   
	    @Override
	    public void run() {
	    	handler.sendMessage(handler.obtainMessage());
	    }
	}
