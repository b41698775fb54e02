/*
 * Background task that fetches the signed-in account's avatar bitmap off the UI thread, then puts
 * it into the sign-in view's circular image once it is back on the UI thread, if both the bitmap
 * and the image still exist.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Load avatar for circular image to display.<br>
 */
class AvatarLoadTask2 extends BackgroundTask<Void, Void, Bitmap> {
    final SignInView view;

    AvatarLoadTask2(SignInView view) {
        super();
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bt = null;
        SyncConfig account = SyncConfig.getInstance();
        // Only login type 1 gets an avatar; any other type returns null, and onPostExecute then
        // leaves the image unchanged.
        if(account.getLoginType()==1) {
            try {
                String headPic = account.getHeadPic();
                String qid = account.getQid();
                // The cache is read first; the last argument to loadAvatar is true only when no
                // cached bitmap was found. If loadAvatar throws, bt keeps the cached bitmap, so it
                // is still returned.
                bt = SyncParams.readCachedAvatar(view.getContext(), headPic);
                if (bt == null) {
                    bt = SyncParams.loadAvatar(view.getContext(), headPic, qid, true);
                } else {
                    bt = SyncParams.loadAvatar(view.getContext(), headPic, qid, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bt;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && view.avatar != null) {
            view.avatar.setImageBitmap(bitmap);
        }
    }
}
