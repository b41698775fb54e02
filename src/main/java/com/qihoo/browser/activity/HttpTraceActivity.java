/*
 * Runs ping or traceroute against the host typed into the text field, on background threads. ping
 * and trace each toggle their own button: a press while that operation is running clears the
 * result and restores the label, otherwise it starts a new thread. Both handlers first set
 * pingIdle and traceIdle to true, and the back button does the same before finishing. The threads
 * read these flags through isPingStopped and isTraceStopped and can change pinging and tracing
 * through the two setters.
 */
package com.qihoo.browser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import unnamed.BaseActivity;
import unnamed.PingThread;
import unnamed.TraceRouteThread;

public class HttpTraceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The idle flags are true when a thread should stop. They start false and are cleared only for
	 * the operation being started.
	 */
	private boolean traceIdle;
	private boolean pingIdle;  	
	/**
	 * Set to true here when a button switches to "stop", and to false when a press restores its
	 * label.
	 */
	private boolean tracing;
	private boolean pinging;

    // Accessors used by the ping and trace threads
    public static boolean isPingStopped(HttpTraceActivity activity) {
        return activity.pingIdle;
    }

    public static boolean setPingRunning(HttpTraceActivity activity, boolean pinging) {
        activity.pinging = pinging;
        return pinging;
    }

    public static boolean isTraceStopped(HttpTraceActivity activity) {
        return activity.traceIdle;
    }

    public static boolean setTraceRunning(HttpTraceActivity activity, boolean tracing) {
        activity.tracing = tracing;
        return tracing;
    }
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_trace);
        ((TextView)findViewById(R.id.edit_button)).setText(R.string.about_and_feedback_http_trace_preference_title);
        findViewById(R.id.back_button_2).setOnClickListener(this);
        ((LinearLayout)findViewById(R.id.background_color)).setBackgroundColor(Color.WHITE);
    }
    
    public void onClick(View view) {
        switch (view.getId()) {
	        case R.id.back_button_2: {
	            this.traceIdle = true;
	            this.pingIdle = true;
	            this.finish();
	        }
            default: {
                return;
            }
        }
    }
    
    /**
     * Setting both idle flags first signals whichever operation was running before the new state
     * is chosen. The ping button label is reset to "ping".
     */
    public void trace(View view) {
        this.traceIdle = true;
        this.pingIdle = true;
        ((Button)this.findViewById(R.id.ping_button)).setText("ping");
        EditText editText = (EditText)this.findViewById(R.id.trace_edit_text);
        editText.clearFocus();
        ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        if(this.tracing) {
            this.tracing = false;
            ((TextView)this.findViewById(R.id.ping_result)).setText("");
            ((Button)this.findViewById(R.id.trace_button)).setText("trace");
        }
        else {
            // With empty input the method returns after the flag and keyboard changes, leaving the
            // trace button label unchanged.
            String tempViewText = editText.getText().toString();
	        if (tempViewText == null || tempViewText.isEmpty()) {
	        	return;
	        }
            ((Button)this.findViewById(R.id.trace_button)).setText("stop");
            this.traceIdle = false;
            this.tracing = true;
            this.runTrace(tempViewText); 
        }
    }
    
    /**
     * The same toggle as trace with the roles swapped. With empty input it returns with both
     * operations signalled to stop.
     */
    public void ping(View view) {
        this.traceIdle = true;
        this.pingIdle = true;
        ((Button)this.findViewById(R.id.trace_button)).setText("trace");
        EditText editText = (EditText)this.findViewById(R.id.trace_edit_text);
        editText.clearFocus();
        ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        if(this.pinging) {
            this.pinging = false;
            ((TextView)this.findViewById(R.id.ping_result)).setText("");
            ((Button)this.findViewById(R.id.ping_button)).setText("ping");
        }
        else {
            String viewText = editText.getText().toString();
	        if (viewText == null || viewText.isEmpty()) {
	        	return;
	        }          
            ((Button)this.findViewById(R.id.ping_button)).setText("stop");
            this.pingIdle = false;
            this.pinging = true;
            this.runPing(viewText);
        }
    }
    
    /**
     * Each call starts a new thread and keeps no reference to it, so the only stop signal is the
     * idle flags.
     */
    protected void runPing(String host) {
        new PingThread(this, host).start();
    }
    
    protected void runTrace(String host) {
        new TraceRouteThread(this, host).start();
    }
}
