/*
 * Reads an incoming SMS broadcast and joins the bodies of all its PDUs into one string. When that
 * text contains a fixed marker string, it takes the first six-digit run as a verification code,
 * stores it in BrowserSettings and fires an action report if a reporter is available.
 */
package com.qihoo.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionReporter;
import unnamed.FileLog;
import unnamed.BrowserSettings;
import unnamed.Logger;
import unnamed.LogType;

public class SmsInterceptReceiver extends BroadcastReceiver {

    private final String tag = "SmsInterceptReceiver";

    public SmsInterceptReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String freeMessage = "";

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] myOBJpdus = null;
            // Any failure, including a missing pdus extra, is logged and leaves freeMessage
            // holding whatever bodies were appended before it. OutOfMemoryError is caught
            // separately because it is not an Exception.
            try{
                myOBJpdus = (Object[]) bundle.get("pdus");
                SmsMessage[] message = new SmsMessage[myOBJpdus.length];
                ContentResolver cr = context.getContentResolver();
                for (int i = 0; i < myOBJpdus.length; i++) {
                    message[i] = SmsMessage.createFromPdu((byte[]) myOBJpdus[i]);
                    // A multipart message arrives as several PDUs, so the bodies are concatenated
                    // in order.
                    freeMessage = freeMessage+message[i].getMessageBody().toString();
                }
                Logger.debug(tag, "free message : "+freeMessage);
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            } catch (OutOfMemoryError oom) {
                FileLog.appendTypedLogDetailed(LogType.dualsimcard, true, "createFromPdu oom", oom);
            }

        }
        if (!TextUtils.isEmpty(freeMessage) && freeMessage.contains("ExampleApp")) {
            String verifyCode = "";
            // Matches exactly six consecutive digits: "code 482913 expires" gives 482913, and a
            // longer run such as 1234567 gives its first six digits, 123456.
            Pattern pattern = Pattern.compile("\\d{6}+");
            Matcher matcher = pattern.matcher(freeMessage);
            // If no six-digit run is found, nothing is saved, but the report below is still sent
            // when a reporter exists.
            if (matcher.find()) {
                verifyCode = matcher.group(0);
                BrowserSettings.getInstance().saveVerifyCode(verifyCode);
            }
            //上报
            if(ActionReporter.getInstance().getReporter() != null) {
                //68091912_autoread_verificationcode
                ActionReporter.getInstance().getReporter().handle(68091912);
            }
        }

    }

}
