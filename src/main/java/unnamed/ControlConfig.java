/*
 * Downloads the app's control settings over HTTP, parses them into report, session, switch and
 * event parts, and copies each part into stored GlobalConfig values and report filters.
 * syncControl is the entry point. It checks a stored time gate and marks it, then builds the
 * request URL from the app key and ReportUtils.getImei. It hands a 2xx body to parse, which fills
 * only the parts present in the JSON. syncControl then applies each non-null part in turn: report
 * settings, sampling rates, switch flags, and finally per-key upload intervals.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A part missing from the downloaded data stays null.
 */
public class ControlConfig {
   /**
    * Filled from key "a", with an empty string when the key is absent.
    */
   private String appKey;
   private ReportConfig reportConfig;
   private SessionConfig sessionConfig;
   /**
    * Set as soon as parsing gets past the JSON constructor, even when "l" is absent, unlike the
    * three optional blocks below.
    */
   private SwitchBits switchBits;
   private EventConfig eventConfig;

   public EventConfig getEventConfig() {
      return this.eventConfig;
   }

   public void setEventConfig(EventConfig eventConfig) {
      this.eventConfig = eventConfig;
   }

   public void setAppKey(String appKey) {
      this.appKey = appKey;
   }

   public ReportConfig getReportConfig() {
      return this.reportConfig;
   }

   public void setReportConfig(ReportConfig reportConfig) {
      this.reportConfig = reportConfig;
   }

   public SessionConfig getSessionConfig() {
      return this.sessionConfig;
   }

   public void setSessionConfig(SessionConfig sessionConfig) {
      this.sessionConfig = sessionConfig;
   }

   public SwitchBits getSwitchBits() {
      return this.switchBits;
   }

   public void setSwitchBits(SwitchBits switchBits) {
      this.switchBits = switchBits;
   }

   /**
    * Empty input, "e" or "{}" give a config with every part null, switchBits included; parse
    * itself never returns null.
    */
   public static ControlConfig parse(String controlData) {
      ControlConfig controlConfig = new ControlConfig();
      try {
         if (!TextUtils.isEmpty(controlData)
                 && !controlData.equalsIgnoreCase("e")
                 && !controlData.equalsIgnoreCase("{}")) {

            // A malformed string makes this constructor throw JSONException, so control jumps to
            // the catch with every part still null.
            JSONObject constrolJson = new JSONObject(controlData);
            controlConfig.setAppKey(JsonUtil.getStringOrDefault(constrolJson, "a", ""));

            // A missing "l" becomes -1, which SwitchBits treats as carrying no limits.
            long l = JsonUtil.getLongOrDefault(constrolJson, "l", Long.valueOf(-1L)).longValue();
            controlConfig.setSwitchBits(new SwitchBits(l));

            // getJSONObject throws if "s" holds something other than an object. That stops parsing
            // here, so "g" and "t" stay null even when present.
            if (constrolJson.has("s")) {
               controlConfig.setSessionConfig(SessionConfig.parse(constrolJson.getJSONObject("s")));
            }

            if (constrolJson.has("g")) {
               controlConfig.setReportConfig(ReportConfig.parse(constrolJson.getJSONObject("g")));
            }

            // This top-level "t" is the event block; the "t" inside "g" is a separate report
            // setting.
            if (constrolJson.has("t")) {
               controlConfig.setEventConfig(EventConfig.parse(constrolJson.getJSONObject("t")));
            }

         }
      } catch (JSONException e) {
         // A malformed body keeps whatever fields were set before the error.
         if (StatAgent.isDebug()) {
            e.printStackTrace();
         }
      }

      return controlConfig;
   }

   /**
    * Runs at most once per config interval. The time is marked before the request, so a failed
    * download waits for the next interval. Every failure is caught and printed.
    */
   public static void syncControl(Context context) {
      try {
         // shouldUpdateControl compares whole seconds since the last mark with
         // GlobalConfig.getConfigInterval. A device that was never marked reads 0 and passes at
         // once.
         if(shouldUpdateControl(context)) {
            markControlUpdated(context);
            boolean beta = StatAgent.isBetaVersion(context);
            String appKey = ReportUtils.getAppKey(context);
            if(beta) {
               // Beta builds fetch a separate "_beta" configuration.
               appKey += "_beta";
            }

            // For example, an app key "abc" on a beta build requests akUrl + "abc_beta.html?m2="
            // followed by the getImei value.
            String url = GlobalConfig.akUrl + appKey + ".html?m2=" + ReportUtils.getImei(context);
            HttpGet request = new HttpGet(url);
            // A fresh client is made for each sync, and the finally block shuts its connection
            // manager down whether the request succeeds or throws.
            HttpClient client = new DefaultHttpClient();
            try {
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            ReportUtils.logDebug("QHStatAgent", url + " : " + statusCode);
            // Only 2xx responses are parsed. A 304 or 404 is just logged above and leaves every
            // stored setting as it was.
            if(Boolean.valueOf(statusCode >= 200 && statusCode < 300).booleanValue()) {
               String body = EntityUtils.toString(response.getEntity());
               ControlConfig config = parse(body);
               // parse never returns null, so the per-part null checks below decide what gets
               // applied.
               if(config != null) {
                  if(config.getReportConfig() != null) {
                     // reportRate is narrowed to int here; ReportConfig.parse defaults it to 1.
                     StatAgent.setReportPolicy(context, (int)config.getReportConfig().reportRate);
                     GlobalConfig.setBackgroundInterval(context, config.getReportConfig().backgroundInterval);
                     // The value of key "t" inside "g" (default 24) becomes the interval that
                     // shouldUpdateControl reads on the next sync, so the server sets how often
                     // this download repeats.
                     GlobalConfig.setConfigInterval(context, config.getReportConfig().expireHours);
                     GlobalConfig.setReportToSleepTimes(context, config.getReportConfig().retryTimes);
                     // sendInterval becomes the continue-session time that SessionManager compares
                     // against.
                     GlobalConfig.setContinueSessionMillis(context, config.getReportConfig().sendInterval);
                     GlobalConfig.setPackageMaxSize(context, config.getReportConfig().packetSize);
                     GlobalConfig.setMaxBackupSize(context, config.getReportConfig().batchBytes);
                     GlobalConfig.setMinStorageSize(context, config.getReportConfig().maxStorageBytes);
                     GlobalConfig.setReportProtocol(context, config.getReportConfig().retryPeriod);
                  }

                  if(config.getSessionConfig() != null) {
                     // The activity rate is stored before the isSampled check below, so that check
                     // sees the new rate.
                     GlobalConfig.setSamplingRate(context, "activity", config.getSessionConfig().getActivitySamplingRate());
                     GlobalConfig.setSamplingRate(context, OptionType.A.name(), config.getSessionConfig().getOptionASamplingRate());
                     GlobalConfig.setSamplingRate(context, OptionType.B.name(), config.getSessionConfig().getOptionBSamplingRate());
                     // When this device falls outside the activity sample, stored activity entries
                     // are dropped as well.
                     if(!GlobalConfig.isSampled(context, "activity")) {
                        ReportFacade.removeEntry(context, "activity");
                     }
                  }

                  // A value of -1 means no switch limits were sent
                  if(!config.getSwitchBits().isEnabled()) {
                     // Flags 12, 11, 16 and 17 gate terminate, activity, event and social entries;
                     // a cleared flag also removes stored entries of that kind.
                     GlobalConfig.setLimitItems(context, config.getSwitchBits().getBits());
                     // filterReports receives the whole SwitchBits before the per-kind removals
                     // that follow.
                     ReportFacade.filterReports(context, config.getSwitchBits());
                     if(!config.getSwitchBits().isFlagSet(12)) {
                        ReportFacade.removeEntry(context, "terminate");
                     }

                     if(!config.getSwitchBits().isFlagSet(11)) {
                        ReportFacade.removeEntry(context, "activity");
                     }

                     if(!config.getSwitchBits().isFlagSet(16)) {
                        ReportFacade.removeEntry(context, "event");
                     }

                     if(!config.getSwitchBits().isFlagSet(17)) {
                        ReportFacade.removeEntry(context, "social");
                     }
                  }

                  // Each key sets its own upload interval.
                  if(config.getEventConfig() != null) {
                     // The values are Longs because EventConfig.parse stores getLong results. The
                     // raw map needs the casts below.
                     HashMap valueMap = config.getEventConfig().getValueMap();
                     Iterator iterator = valueMap.keySet().iterator();

                     while(iterator.hasNext()) {
                        String key = (String)iterator.next();
                        long value = ((Long)valueMap.get(key)).longValue();
                        GlobalConfig.setUploadInterval(context, key, value);
                     }
                  }
               }
            }
            } finally {
               // The shutdown runs even when execute or parsing throws; the outer catch then
               // prints the exception.
               client.getConnectionManager().shutdown();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private static boolean shouldUpdateControl(Context context) {
      // The interval is treated as seconds, because TimeGate divides elapsed milliseconds by 1000
      // before comparing.
      return TimeGate.isIntervalElapsed(context, TimeKey.ControlUpdateTime.name(), GlobalConfig.getConfigInterval(context));
   }

   private static void markControlUpdated(Context context) {
      // Stores the current millisecond time under the same key that shouldUpdateControl reads.
      TimeGate.markTime(context, TimeKey.ControlUpdateTime.name());
   }
}
