/*
 * Renders the edited image to a bitmap, writes it to the screenshot folder, and reacts to the
 * outcome according to the request code. doSave produces a ToggleState whose checked flag marks
 * success and whose label is passed as the file path to the media scan and share calls; onSaved
 * consumes it. ScrawlToolbar.saveImage calls the two methods directly in sequence, while
 * doInBackground and onPostExecute route the BackgroundTask hooks to the same pair.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import com.qihoo.browser.R;

class SaveTask extends BackgroundTask {
    final ScrawlToolbar bar;
    final int requestCode;

    SaveTask(ScrawlToolbar scrawlToolbar, int requestCode) {
        bar = scrawlToolbar;
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object[] arguments) {
        return doSave((Void[]) arguments);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSaved((ToggleState) result);
    }

    protected ToggleState doSave(Void... args) {
        ToggleState result = null;
        try {
            bar.canvasContainer.setDrawingCacheEnabled(true);
            Bitmap bitmap;
            // With strokes present, the container's drawing cache captures the preview and the
            // strokes together. Otherwise the preview's own bitmap is saved, which needs its
            // drawable to be a BitmapDrawable.
            if (bar.drawView != null && bar.drawView.hasStrokes()) {
                bitmap = bar.canvasContainer.getDrawingCache();
            } else {
                BitmapDrawable drawable = (BitmapDrawable) bar.previewView.getDrawable();
                bitmap = drawable.getBitmap();
            }
            String path = BrowserSettings.getScreenshotPath(AppGlobals.accountManager);
            File file = new File(path);
            // A missing folder that cannot be created leaves result null, so onSaved also shows
            // the save-error toast after this one.
            if (!file.exists() && !file.mkdirs()) {
                ToastManager.getInstance().showToast(bar.getContext(), bar.context.getResources().getString(R.string.scrawl_save_folder_error));
            } else {
                result = BitmapUtils.saveScreenshot(AppGlobals.accountManager, bitmap, path);
                bar.canvasContainer.setDrawingCacheEnabled(false);
            }
        } catch (OutOfMemoryError error) {
            result = null;
        } catch (Exception exception) {
            result = null;
        }
        return result;
    }

    protected void onSaved(ToggleState state) {
        if ((state != null) && (state.checked)) {
            if (requestCode == 10001) {

                ToastManager.getInstance().showShort(bar.getContext(), bar.getContext().getResources().getString(R.string.scrawl_qr_save_success));
                SystemUtils.scanFile(state.label);

                if (bar.actionListener != null)
                    bar.actionListener.onAction(66912263);
            } else if (requestCode == 10000) {
                SystemUtils.scanFile(state.label);
                ShareUtil2.shareFile(
                        bar.getContext(),
                        bar.getResources().getString(R.string.scrawl_share_title),
                        bar.getResources().getString(R.string.scrawl_share_content),
                        bar.context.getResources().getString(R.string.scrawl_share_subject),
                        state.label, 16);
                if (bar.actionListener != null) {
                    bar.actionListener.onAction(66912263);
                }
            }
        } else {
            ToastManager.getInstance().showToast(bar.getContext(), bar.getResources().getString(R.string.scrawl_save_error));
        }

        // Runs on every outcome, undoing the setEnabled(false) that ScrawlToolbar.onClick applies
        // before saving.
        bar.saveButton.setEnabled(true);
        bar.shareButton.setEnabled(true);
    }
}
