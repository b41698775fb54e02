/*
 * Checks a downloaded update APK in the background, then acts on the result on the main thread.
 * verify compares the file's MD5 with the expected value. On a match, it also requires that the
 * archive declares this app's own package name and carries exactly the installed app's signing
 * certificates. onPostExecute passes the boolean to onResult, which installs the APK and finishes
 * the hosting Activity on success. On failure it shows a retry dialog whose RedownloadListener
 * restarts the download identified by taskId. The context must be an Activity, because both
 * outcomes cast it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import com.qihoo.browser.R;

public final class ApkVerifyTask extends BackgroundTask
{
	final String apkPath;
	final String expectedMd5;
	final Context context;
	final String installArgs;
	/**
	 * When true, the failure dialog cannot be cancelled by back or by an outside touch, and it
	 * offers no cancel button.
	 */
	final boolean mandatory;
	/**
	 * Download id that RedownloadListener restarts when verification fails.
	 */
	final long taskId;
	
	public ApkVerifyTask(String apkPath, String md5, Context context, String installArgs, boolean mandatory, long taskId)
	{
		this.apkPath = apkPath;
		this.expectedMd5 = md5;
		this.context = context;
		this.installArgs = installArgs;
		this.mandatory = mandatory;
		this.taskId = taskId;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		// The cast succeeds only if the runtime array is a Void[]; verify ignores its arguments.
		return verify((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onResult((Boolean) result);
	}

	protected Boolean verify(Void... params)
	{
		// Starts false, so an exception, a null digest or any mismatch all yield false.
		boolean ok = false;
		try {
            String fileMD5 = ShareUtil2.getFileMd5(this.apkPath);
            String file16MD5 = ShareUtil2.toShortMd5(fileMD5);

            // Either the full digest or the shortened form from ShareUtil2.toShortMd5 may match,
            // compared without regard to case; the package check runs only after a digest match.
            if((fileMD5 != null && fileMD5.equalsIgnoreCase(expectedMd5))
                    || file16MD5 != null && file16MD5.equalsIgnoreCase(expectedMd5))
            {
                if (hasMatchingPackage(apkPath))
                {
                    ok = true;
                }
            }
        } catch (Exception e) {
        	Logger.log("update", " md5 compare exception :" + e.getMessage());
        }
		
		if (!ok)
		{
			Logger.log("update", " md5 compare fail");
		}
		
        return ok;
	}

    private boolean hasMatchingPackage(String filePath)
    {
        boolean result = false;
        final PackageManager packageManager = context.getPackageManager();
        final File file = new File(filePath);
        if (file.exists())
        {
            // Reads package and signing data from the archive file without installing it; a null
            // result means the file could not be parsed as a package.
            PackageInfo pInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (pInfo != null)
            {
                ApplicationInfo appInfo = pInfo.applicationInfo;
                if (appInfo != null)
                {
                    // The archive must name this same app's package, not just any APK with the
                    // right checksum.
                    if(context.getPackageName().equals(appInfo.packageName) && hasSameSigner(packageManager, pInfo.signatures))
                    {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private boolean hasSameSigner(PackageManager packageManager, Signature[] archiveSignatures)
    {
        if (archiveSignatures == null || archiveSignatures.length == 0)
        {
            return false;
        }
        try
        {
            PackageInfo installed = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null || installed.signatures.length == 0)
            {
                return false;
            }
            // Compares as sets, so order and duplicates are ignored: archive {A,B} against
            // installed {B,A} passes, while {A} against {A,B} fails.
            return new HashSet<Signature>(Arrays.asList(archiveSignatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

	protected void onResult(Boolean result)
	{
		if (result)
		{
			// Installs and then finishes the hosting Activity; the cast throws if context is not
			// an Activity.
			DownloadDialogController.getInstance().installApk(context, apkPath, installArgs);
			((Activity)context).finish();
		}
		else
		{
			BaseDialog dialog = new BaseDialog(context);
			// A mandatory update leaves only the retry button, so the user cannot dismiss the
			// failure.
			if(mandatory)
			{
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			else
			{
				dialog.setNegativeButtonDismiss(R.string.string_cancel);
			}
			
			dialog.setTitle(R.string.dialog_download_title);
			dialog.setMessage((CharSequence) "升级文件损坏,需要重新下载");
			dialog.setPositiveButton(R.string.retry, new RedownloadListener(this));
			dialog.showWithTag("restart_download");
		}		
	}

}
