/*
 * Posts stored report JSON over HTTP through one shared sender. flush passes control to
 * sendStoredEvents, which reads the ReportFacade queue and gives each decoded entry to send. send
 * builds the request with buildPost, runs it, and counts each success through AgentManager.
 * appContext is static and is replaced on every getInstance call, so getInstance must run before
 * any other member is used.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpEventSender implements EventSender
{

	private static String postUrl = GlobalConfig.statUrl;
	private static HttpEventSender instance;
	private static Context appContext;

	private HttpEventSender() {
		// On SDK levels below 8, HTTP keep-alive is switched off for the whole process through a
		// system property.
		if (Build.VERSION.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	@Override
	public void flush() {
		sendStoredEvents();
	}

	public static EventSender getInstance(Context context) {
		// The context is replaced even when the instance already exists, so the most recent
		// caller's application context is the one used.
		appContext = context.getApplicationContext();
		if (instance == null) instance = new HttpEventSender();
		return instance;
	}

	/**
	 * Never returns null. A JSON failure is recorded through StatAgent.recordEvent, and the post
	 * still carries whatever the event holds at that point.
	 */
	static HttpPost buildPost(JSONObject event)
  	{
		boolean j=false;
		JSONObject header;
		String url=postUrl;
		HttpPost post= new HttpPost(url);
	    JSONArray terminateList;
	    int i;
	    try
	    {
	      // An event without a header gets the full common parameters. An event that already has
	      // one only gets a fresh ti id and the current tt count.
	      if (!event.has("header"))
	      {
	        header=StatAgent.buildCommonParams(appContext, event.has("exception"));
	        event.put("header",header);
	      }else{
	    	  header=event.getJSONObject("header");
	    	  try {
	    	  header.put("ti", ReportUtils.generateUniqueId());
	    	  header.put("tt", GlobalConfig.getTimes(appContext));
	    	  }catch (Exception e)
	  		{
	    		  StatAgent.recordEvent(appContext,ReportUtils.getStackTraceString(e), "dcsdk");
	  			e.printStackTrace();
	  		}
	      }
	      // Bit 12 of the item limiter decides whether the current session record is attached
	      // under terminate.
	      if (GlobalConfig.getItemLimiter(appContext).isFlagSet(12))
	      {
	        JSONObject currentTerminate = SessionManager.getSessionJson(appContext);
	        if (currentTerminate != null)
	        {
	          if (!event.has("terminate"))
	          {
	            JSONArray newTerminateList = new JSONArray();
	            event.put("terminate", newTerminateList);
	            terminateList = newTerminateList;
	          } else{
	            terminateList = event.getJSONArray("terminate");
	          }
	          // The session is matched case-insensitively so it is added at most once. For
	          // example, with sessions [a, B] and current b, j becomes true and nothing is
	          // appended.
	          i = 0;
	          while (i < terminateList.length())
	          {
	            if (!terminateList.getJSONObject(i).getString("session").equalsIgnoreCase(currentTerminate.getString("session"))) {
	            	i+=1;
	              continue;
	            }
	            j = true;
	            break;
	          }
	          if (!j) {
	            terminateList.put(currentTerminate);
	          }
	          // sn is updated only if the header already contains it, and it is then set to the
	          // terminate array's length.
	          if (header.has("sn"))
	          {
	            header.put("sn", terminateList.length());
	          }
	        }
	        else{
	        	ReportUtils.logDebug("QHStatAgent", "currentTerminate is null");
	        }
	        
	      }   
	    }
	    catch (Exception e)
	    {
	    	StatAgent.recordEvent(appContext,ReportUtils.getStackTraceString(e), "dcsdk"); 
	    }
	    String postdata= event.toString();
	    ReportUtils.logDebug("postUrl",url); 
	    ReportUtils.logDebug("postdata",postdata);
	    postdata = ReportUtils.compressToBase64(postdata);
	    ReportUtils.logDebug("postdata", ("p=sdk&content=" + postdata)); 
	    StringEntity requestEntity= null;
	    try {
	      requestEntity = new StringEntity(("p=sdk&content=" + postdata), "UTF-8");
	    requestEntity.setContentType("application/x-www-form-urlencoded");
	    } catch (Exception e)
	    {
	    	StatAgent.recordEvent(appContext,ReportUtils.getStackTraceString(e), "dcsdk");
	    }		
	    post.setEntity(requestEntity);
	    return post;
	    
	  }


	// Sends stored reports from the head of the queue and stops at the first one that fails.
	public void sendStoredEvents(){
	    JSONObject eventJson;
	    List store=ReportFacade.getReports(appContext);
	    // The loop moves on only after removing the head entry. Any entry that stays in place ends
	    // the method, so each call attempts at most one send that fails.
	    while ((store!=null)&&(store.size()!=0)) {
	      String curevent= (String)store.get(0);
	      String eventinfo;
	      try {
	    	  eventinfo = ReportUtils.decompressBase64(curevent);
	    	  // An entry that decodes to an empty object is removed without being sent.
	    	  if (eventinfo.equals("{}"))
	    	  {
	    		  store.remove(curevent);
	    	      ReportFacade.removeReport(appContext, curevent);
	    	      continue;
	    	  }
	    	  eventJson = new JSONObject(eventinfo);
	    	  ReportUtils.logDebug("QHStatAgent", ("SendData: " + eventJson.toString()));

    	  
	      }catch (Exception e)
	      {
	    	  Log.e("error","================================================");
	    	  
	    	  ReportUtils.logDebug("QHStatAgent",curevent);
	    	  e.printStackTrace();
	    	  // An entry that fails to decode or parse is dropped rather than kept, so it cannot
	    	  // stay at the head and stop every later flush.
	    	  store.remove(curevent);
    	      ReportFacade.removeReport(appContext, curevent);
	    	  StatAgent.recordEvent(appContext, ReportUtils.getStackTraceString(e), "dcsdk");
	    	  continue;
	      }
	      if (eventJson!=null) {
	        try {	    	    	    	  
	    	  // A successful send removes the entry and clears the immediate-report flag. A send
	    	  // that fails or throws sets the flag and leaves the entry for the next flush.
	    	  if(send(appContext, eventJson)){
	    		  store.remove(curevent);
                  ReportFacade.removeReport(appContext, curevent);
                  StatAgent.setImmediateReport(false);
                  continue;
              }
	    	  StatAgent.setImmediateReport(true);
	        }catch (Exception e){
	    	  if (StatAgent.isDebug())
                  Log.w("QHStatAgent", "Got exception while trying to submit event data: " + eventJson.toString(),   e);
	    	  StatAgent.setImmediateReport(true); 
	        }
	      }
	      return;
	    }
	}

	
	
	/**
	 * Synchronized on the class, so only one post runs at a time. Only a 2xx status counts as
	 * success: for example, 204 records LastSendDate and increments the counter, while 304 does
	 * neither.
	 */
	public static synchronized boolean send(Context context, JSONObject event) { 		
	    boolean key = false;
	    HttpClient httpClient = null;
	    try {   
	      HttpPost httpPost = buildPost(event);
	      httpClient = new DefaultHttpClient();
	      HttpResponse httpResponse = httpClient.execute(httpPost);
	      int i = httpResponse.getStatusLine().getStatusCode();
	      ReportUtils.logDebug("QHStatAgent", ("" + i));

	      key = (i >= 200) && (i < 300);
	      if ((!key) && (StatAgent.isDebug())) {
	        Log.w("QHStatAgent", ("HTTP error response code was " + i + " from submitting event data: " + event));
	      } else if (key) {
	    	  TimeGate.setCurrentDate(appContext,TimeKey.LastSendDate.name());
	      }
	    } catch (Exception e) {
	    	if (StatAgent.isDebug()) 
	          Log.w("QHStatAgent", ("Got exception while trying to submit event data: " + event), e);
	    } finally {
	      // A new client is created on each call, so its connection manager is shut down whether
	      // or not execute threw.
	      if (httpClient != null) httpClient.getConnectionManager().shutdown();
	    } 
	    if (key) {     
	      AgentManager.incrementCount(context);
	    } 
		return key;
	    
	  }
	}
