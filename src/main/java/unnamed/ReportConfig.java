/*
 * Holds the upload and storage settings parsed from the "g" block of the control data. parse reads
 * thirteen keys through JsonUtil.getLongOrDefault and stores each one through its setter.
 * ControlConfig.syncControl reads the package-private fields directly and copies them into
 * GlobalConfig. The four private fields (shortInterval, mediumInterval, minInterval and
 * windowSeconds) are only set, inside this class.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Settings from the "g" block of the control data. A missing key takes the default given in parse.
 */
public class ReportConfig {
   /**
    * From "BG" (default 28800); passed to GlobalConfig.setBackgroundInterval.
    */
   long backgroundInterval;
   /**
    * From "b"; passed to GlobalConfig.setMaxBackupSize.
    */
   long batchBytes;
   long expireHours;
   /**
    * From "ms"; passed to GlobalConfig.setMinStorageSize.
    */
   long maxStorageBytes;
   private long mediumInterval;
   private long minInterval;
   /**
    * From "p"; passed to GlobalConfig.setPackageMaxSize.
    */
   long packetSize;
   /**
    * From "r" (default 1); cast to int for StatAgent.setReportPolicy.
    */
   long reportRate;
   /**
    * From "rp" (default 1234); passed to GlobalConfig.setReportProtocol.
    */
   long retryPeriod;
   /**
    * From "rt" (default 3); passed to GlobalConfig.setReportToSleepTimes.
    */
   long retryTimes;
   long sendInterval;
   private long shortInterval;
   private long windowSeconds;

   public void setReportRate(long reportRate) {
      this.reportRate = reportRate;
   }

   public void setShortInterval(long shortInterval) {
      this.shortInterval = shortInterval;
   }

   public void setMediumInterval(long mediumInterval) {
      this.mediumInterval = mediumInterval;
   }

   public void setMinInterval(long minInterval) {
      this.minInterval = minInterval;
   }

   public void setBackgroundInterval(long backgroundInterval) {
      this.backgroundInterval = backgroundInterval;
   }

   public void setWindowSeconds(long windowSeconds) {
      this.windowSeconds = windowSeconds;
   }

   public void setSendInterval(long sendInterval) {
      this.sendInterval = sendInterval;
   }

   public void setPacketSize(long packetSize) {
      this.packetSize = packetSize;
   }

   public void setBatchBytes(long batchBytes) {
      this.batchBytes = batchBytes;
   }

   public void setMaxStorageBytes(long maxStorageBytes) {
      this.maxStorageBytes = maxStorageBytes;
   }

   public void setRetryTimes(long retryTimes) {
      this.retryTimes = retryTimes;
   }

   public void setRetryPeriod(long retryPeriod) {
      this.retryPeriod = retryPeriod;
   }

   public void setExpireHours(long expireHours) {
      this.expireHours = expireHours;
   }

   /**
    * Keys are the short names sent by the server. For example, "b" defaults to 2097152 bytes (2
    * MiB), "ms" to 52428800 (50 MiB) and "p" to 5120 (5 KiB).
    */
   public static ReportConfig parse(JSONObject json) {
      ReportConfig config = new ReportConfig();
      long reportRate = JsonUtil.getLongOrDefault(json, "r", Long.valueOf(1L)).longValue();
      config.setReportRate(reportRate);
      config.setShortInterval(JsonUtil.getLongOrDefault(json, "G2", Long.valueOf(600L)).longValue());
      config.setMediumInterval(JsonUtil.getLongOrDefault(json, "G3", Long.valueOf(300L)).longValue());
      config.setMinInterval(JsonUtil.getLongOrDefault(json, "G4", Long.valueOf(180L)).longValue());
      config.setBackgroundInterval(JsonUtil.getLongOrDefault(json, "BG", Long.valueOf(28800L)).longValue());
      config.setWindowSeconds(JsonUtil.getLongOrDefault(json, "W", Long.valueOf(60L)).longValue());
      // This "t" is read inside the "g" block, so it does not clash with the top-level "t" event
      // block.
      config.setExpireHours(JsonUtil.getLongOrDefault(json, "t", Long.valueOf(24L)).longValue());
      // This value becomes the continue-session time in milliseconds, so the default 30000 is 30
      // s.
      config.setSendInterval(JsonUtil.getLongOrDefault(json, "s", Long.valueOf(30000L)).longValue());
      config.setPacketSize(JsonUtil.getLongOrDefault(json, "p", Long.valueOf(5120L)).longValue());
      config.setBatchBytes(JsonUtil.getLongOrDefault(json, "b", Long.valueOf(2097152L)).longValue());
      config.setMaxStorageBytes(JsonUtil.getLongOrDefault(json, "ms", Long.valueOf(52428800L)).longValue());
      config.setRetryTimes(JsonUtil.getLongOrDefault(json, "rt", Long.valueOf(3L)).longValue());
      config.setRetryPeriod(JsonUtil.getLongOrDefault(json, "rp", Long.valueOf(1234L)).longValue());
      // Every field is set even when json is empty, so a bare "g": {} yields a config made
      // entirely of defaults.
      return config;
   }
}
