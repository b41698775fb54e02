/*
 * Click listener that closes the adblock settings screen by finishing the activity it was built
 * with; it holds no other state.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.AdblockSettingActivity;

/**
 * 关闭广告屏蔽设置
 */
public class AdblockCloseListener implements View.OnClickListener {
    final AdblockSettingActivity activity;
    public AdblockCloseListener(AdblockSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
