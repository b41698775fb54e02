/*
 * Keeps a static EventSender and a send counter stored through GlobalConfig. init must run before
 * flush; otherwise flush only logs an error. flush prints and discards any exception the sender
 * throws.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class AgentManager
{
	private static EventSender agent;

	public static long getCount(Context context) { 
		// If reading the stored count throws, the method falls back to 1.
		long toriginal_tt=1;
		try{
			toriginal_tt = GlobalConfig.getTimes(context); 
		}catch (Exception e){
			if (StatAgent.isDebug()) {
				e.printStackTrace();
				ReportUtils.logDebug("QHStatAgent",(e.toString()));
			}
		}
		return toriginal_tt;
	}

	public static synchronized void incrementCount(Context context) {
		// The read and the write happen together while the class lock is held, so two concurrent
		// increments through this method cannot overwrite each other.
		GlobalConfig.setTimes(context,GlobalConfig.getTimes(context)+1);
	}

	public static void init(Context context) { 		
		agent = HttpEventSender.getInstance(context);
	}
	
	public static void flush() {
		if (agent==null)Log.e("Network", "网络接口尚未初始化！");
		else
		{
			try 		    
		    {
		      agent.flush();
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		    }
		}

		
	}
}
