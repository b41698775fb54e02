/*
 * Sends collected statistics and gathered exception records to a server on new threads. Callers
 * set the two common-parameter strings before uploading. uploadDirectSync builds one payload from
 * the common data, the essential-key counts and the stored key counts, posts it through
 * DottingHelper and, on success, clears only the stores that went into it. The builders set bits
 * in a static flag word as they add each part, and onUploadFinished reads and then resets those
 * bits, which ties one build to its cleanup. The exception path posts Base64- and URL-encoded
 * records and deletes the stored rows on success.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DottingUploader {
    /**
     * Leads the exception payload and is set by setSimpleParams; when it is null the payload is
     * still built without it.
     */
    private String commonData;
    /**
     * Leads the statistics payload and is set by setFullParams; when it is non-null, adding it is
     * what sets the base bit.
     */
    private String dottingData;
    /**
     * Bit word shared by all instances: 2 means base data, 4 means essential keys and 8 means
     * extension counts were put into the payload being built.
     */
    private static int uploadFlags = 0;

    public void setSimpleParams(String commonData){
        this.commonData=commonData;
    }

    public void setFullParams(String dottingData){
        this.dottingData=dottingData;
    }

    private boolean hasBaseFlag() {
        return (uploadFlags & 2) != 0;
    }

    public void markBaseFlag() {
        uploadFlags |= 2;
    }

    private boolean hasEssentialFlag() {
        return (uploadFlags & 4) != 0;
    }

    public void markEssentialFlag() {
        uploadFlags |= 4;
    }

    private boolean hasExtFlag() {
        return (uploadFlags & 8) != 0;
    }

    public void markExtFlag() {
        uploadFlags |= 8;
    }

    private void resetFlags() {
        uploadFlags = 0;
    }

    /**
     * Starts a new thread on each call; overlapping calls wait on the class lock in
     * uploadDirectSync.
     */
    public void uploadAsync(final Context context, final boolean checkUploadIntervalTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadDirectSync(context, checkUploadIntervalTime);
            }
        }).start();
    }

    public void uploadInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadExceptionsSync(context);
            }
        }).start();
    }


    final void uploadDirectSync(Context context, boolean checkUploadIntervalTime) {
        // The class lock makes a whole cycle of build, post and cleanup run as one unit, so
        // another cycle cannot reset the flags before onUploadFinished reads them.
        synchronized (DottingUploader.class) {
        boolean isUploadSuccess = false;
        try {
            String postdata = buildDottingPayload();
            Logger.debug("Dotting", "uploadToDirectSync--->"+postdata);
            // An empty payload is not posted, but onUploadFinished still runs with false, so the
            // flags are reset and no stored data is cleared.
            if(!TextUtils.isEmpty(postdata)){
                isUploadSuccess = DottingHelper.requestConfig(context,postdata);
            }
            onUploadFinished(context, isUploadSuccess);
        } catch (Exception e) {
            Logger.error("Dotting", "上传新版本基础打点异常 "+e.toString());
        }
        }
    }


    private void uploadExceptionsSync(Context context) {
        boolean isUploadSuccess = false;
        try {
            String postdata = buildExceptionPayload();
            Logger.debug("Dotting", "uploadExcepsSync--->"+postdata);

            if(!TextUtils.isEmpty(postdata)){
                isUploadSuccess = DottingHelper.uploadGatherException(context,"http://203.0.113.10/pstat/plog.php" ,postdata);
            }
            onExceptionUploadFinished(context, isUploadSuccess);
        } catch (Exception e) {
            Logger.error("Dotting", "上传异常信息异常 "+e.toString());
        }
    }


    private String buildExceptionPayload(){
        StringBuffer resultSB = new StringBuffer();
        // Gathering is switched off while DottingRecorder.saveExceptions runs and switched back on
        // afterwards; getExceptionPostfix then reads the stored rows.
        DottingRecorder.setExceptionGatherEnabled(false);
        DottingRecorder.saveExceptions(null,true);
        DottingRecorder.setExceptionGatherEnabled(true);
        //公共参数
        if (commonData != null) {
            resultSB.append(commonData);
        } else {
            Logger.error("Dotting", "异常打点公共信息获取失败 ");
        }
        Logger.debug("Dotting", "commondata before encode: " + resultSB.toString());
        //详情
        resultSB.append(ExceptionReporter.getExceptionPostfix());
        Logger.debug("Dotting", "errorStr before encode: " + resultSB.toString());
        // base64编码
        String codedString = Base642.encodeToString(resultSB.toString().getBytes(), 0);
        // url编码
        String postContentString = "";
        try {
            postContentString = URLEncoder.encode(codedString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postContentString;
    }

    private String buildDottingPayload(){
        StringBuffer resultSB = new StringBuffer();
        // Counting is paused while DottingRecorder.saveCounts runs and resumed afterwards, before
        // the stored counts are read below.
        DottingRecorder.setDottingEnabled(false);
        DottingRecorder.saveCounts();
        DottingRecorder.setDottingEnabled(true);

        if (dottingData != null) {
            resultSB.append(dottingData);
            markBaseFlag();
        } else {
            Logger.error("Dotting", "数据中心打点公共信息获取失败 ");
        }
        //功能打点类
        resultSB.append(StatPostfixBuilder.getFuncKeyPostfix());
        resultSB.append(StatPostfixBuilder.getStatPostfix());


        Logger.debug("Dotting", "dotting postfix: " + resultSB.toString());
        // The joined text has its characters mapped by CharMapping, and every '%' is then replaced
        // with '@'.
        return CharMapping.mapChars(resultSB.toString()).replace('%', '@');
    }

     /**
      * On success all stored exception rows are deleted; on failure they stay for the next
      * attempt.
      */
     private static void onExceptionUploadFinished(Context context, boolean isUploadSuccess) {
        if (isUploadSuccess) {
            try{
                ExceptionReporter.deleteAllExceptions(context.getContentResolver());
            }catch (Exception e){
                Logger.error("Dotting", "Dotting up finish Exception="+e.toString());
            }
        } else {
            if (DottingConfig.debugEnabled) {
                Logger.error("Dotting", "onUploadExceptionFinished=false");
            }
        }
    }


    /**
     * The three bits are read once, before any branch, so the logging and the cleanup both use the
     * same values.
     */
    private void onUploadFinished(Context context, boolean isUploadSuccess) {
       boolean hasBaseFlag = hasBaseFlag();
       boolean hasEssentialFlag = hasEssentialFlag();
       boolean hasExtFlag = hasExtFlag();

       if (isUploadSuccess) {
              if(DottingConfig.debugEnabled) {
                if(hasBaseFlag || hasEssentialFlag || hasExtFlag) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(hasBaseFlag ? "[基础]" : "");
                    sb.append(hasEssentialFlag ? "[必要功能]" : "");
                    sb.append(hasExtFlag ? "[扩展功能]" : "");
                    sb.append("打点上传成功............");
                    DottingDescriptions.dot(sb.toString());
                }
            }
          //打点上传成功，则清理存储的打点数据
           try {
               // Base bit: BaseKeyCleaner clears the base keys. Essential bit: the essential-key
               // preferences are removed. Extension bit: stored key counts are deleted, with null
               // key ids passed on.
               if (hasBaseFlag){BaseKeyCleaner.clearBaseKeys(context);
                               }
               if (hasEssentialFlag){StatPostfixBuilder.clearFuncKeyPrefs(context,null);
                               }
               if (hasExtFlag){StatPostfixBuilder.resetFuncKeyCounts(context,null);
                               }
           } catch (Exception e) {
            Logger.error("Dotting", "Dotting up finish Exception="+e.toString());
           }
       } else {
           if(DottingConfig.debugEnabled){
               if(hasBaseFlag || hasEssentialFlag || hasExtFlag){
                   StringBuilder sb = new StringBuilder();
                   sb.append("");
                   sb.append(hasBaseFlag?"[基础]":"");
                   sb.append(hasEssentialFlag?"[必要功能]":"");
                   sb.append(hasExtFlag?"[扩展功能]":"");
                   sb.append("打点上传失败!!!!!!!!!!!!!!!!!!!!!!!!");
                   DottingDescriptions.dot(sb.toString());
               }
           }
       }
       // Flags are reset after both success and failure, so the next build must mark them again.
       resetFlags();
    }
}
