/*
 * Static helpers for the free-traffic proxy. It keeps a bounded list of per-socket traffic
 * records, logs with the thread name and a millisecond timestamp, and decides whether a domain may
 * use the free-flow path. A domain is refused when it, or the address it resolves to, contains a
 * blocked host string, one of three fixed dispatcher domains, or a dispatch host from
 * AppConfigState.freeFlowConfig.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public class FreeFlowUtils {

    private static String[] blockedHosts = new String[]{
            "127.0.0.1",
            "dispatcher.freeflow.example",
            "203.0.113.154",
            "slave.freeflow.example",
    };

    public static ArrayList<HashMap<Integer, Long>> trafficStats = null;

    /**
     * Synchronized on the class, because the list is shared static state. When more than 10
     * records are held, the oldest is dropped before the new one is added, so at most 11 remain.
     */
    public static synchronized void addTrafficStat(int sockId, long stat) {
        if (trafficStats == null) {
            trafficStats = new ArrayList();
        }
        if (trafficStats.size() > 10) {
            ProxyManager.logInfo("traffic_stat delete hash is:" + trafficStats.remove(0) + "  list:" + trafficStats);
        }
        // Each record is a map with a single entry: socket id to stat.
        HashMap<Integer, Long> sockStatMap = new HashMap<>();
        sockStatMap.put(sockId, stat);
        trafficStats.add(sockStatMap);
        ProxyManager.logInfo("traffic_stat add hash is:" + sockStatMap + "  list:" + trafficStats);

    }

    /**
     * 输出日志
     */
    public static void logInfo(String sth) {
        // Every line gets the current thread's name and a timestamp, so log lines from different
        // threads can be told apart and ordered.
        Logger.info("fucky", Thread.currentThread().getName() + " timestamp => " + System.currentTimeMillis() + " : " + sth);
    }

    /**
     * 输出日志
     */
    public static void logDebug(String sth) {
        Logger.debug("fucky", Thread.currentThread().getName() + " timestamp => " + System.currentTimeMillis() + " : " + sth);
    }

    /**
     * 输出日志
     */
    public static void logError(String sth) {
        Logger.error("fucky", Thread.currentThread().getName() + " timestamp => " + System.currentTimeMillis() + " : " + sth);
    }

    /**
     * A null or empty domain is always allowed.
     */
    public static boolean isFreeFlowAllowed(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            String ip = "";
            try {
                // Resolves the name on the calling thread, which may block. If resolution fails,
                // ip stays empty and only the domain string is checked.
                ip = InetAddress.getByName(domain).getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            //黑名单
            for (String blockedHost : blockedHosts) {
                if (domain.contains(blockedHost) || (!TextUtils.isEmpty(ip) && ip.contains(blockedHost))) {
                    return false;
                }
            }

            if (domain.contains("cm1.d.freeflow.example") ||
                    domain.contains("cu1.d.freeflow.example") ||
                    domain.contains("ct1.d.freeflow.example")) {
                return false;
            }

            FreeFlowConfigModel freeFlowConfig = AppConfigState.freeFlowConfig;
            // Without a loaded config, only the fixed lists above apply.
            if (freeFlowConfig != null) {
                String dispatch_cmcc_host = freeFlowConfig.getDispatch_cmcc_host();
                String dispatch_unicom_host = freeFlowConfig.getDispatch_unicom_host();
                String dispatch_telecom_host = freeFlowConfig.getDispatch_telecom_host();
                if (domain.contains(dispatch_cmcc_host) || domain.contains(dispatch_unicom_host) || domain.contains(dispatch_telecom_host)) {
                    return false;
                }
            }

        }
        return true;
    }

}
