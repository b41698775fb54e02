/*
 * Stand-in for Opera's turbo (data-saving proxy) service, com.opera.android.turbo.TurboService,
 * written from its callers (the app's TurboBinder, PollThread and ProxyController). The native
 * turbo proxy can't be had here, so the proxy stays off: startProxy gives no port, so no poll
 * thread runs and the app keeps loading pages directly.
 */
package com.opera.android.turbo;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.TurboBinder;

public class TurboService extends Service {
    private int port = -1;
    private IBinder callback;
    private Thread pollThread;
    private boolean networkChanged;
    private Bundle lastStats;

    @Override
    public IBinder onBind(Intent intent) {
        return new TurboBinder(this);
    }

    /** Starts the proxy for the given settings and gives its local port; off here, so -1. */
    public static int startProxy(TurboService service, String a, String b, String c, String d, String e, String f) {
        return -1;
    }

    public static void setPort(TurboService service, int port) {
        service.port = port;
    }

    public static int getPort(TurboService service) {
        return service.port;
    }

    public static void setCallback(TurboService service, IBinder callback) {
        service.callback = callback;
    }

    public static Thread getPollThread(TurboService service) {
        return service.pollThread;
    }

    public static void setPollThread(TurboService service, Thread thread) {
        service.pollThread = thread;
    }

    public static void updateProxy(TurboService service, int port) {
        service.networkChanged = false;
    }

    public void setNetworkChanged(int changed) {
        networkChanged = changed != 0;
    }

    public boolean shouldPoll() {
        return port > 0;
    }

    public boolean hasChanges() {
        return networkChanged;
    }

    public static void sendChanges(TurboService service) {
        service.networkChanged = false;
    }

    public static Bundle collectStats(TurboService service) {
        Bundle stats = new Bundle();
        stats.putInt("port", service.port);
        return stats;
    }

    public static void reportStats(TurboService service, Bundle stats) {
        service.lastStats = stats;
    }

    /** Waits for the next poll; -1 (stop polling) once the proxy has no port. */
    public static int waitForNext(TurboService service) {
        synchronized (service) {
            try {
                service.wait(30000L);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        return service.port > 0 ? 0 : -1;
    }

    public static void onPollFinished(TurboService service) {
        service.pollThread = null;
    }
}
