/*
 * Background body of the shortcut load. It fills the activity's list, then sends LOAD_FINISH so
 * the main-thread handler can bind it.
 */
package unnamed;

//后台加载快捷方式列表，完成后通知界面
class AddShortCutLoadTask implements Runnable
{
        final static int LOAD_FINISH=1;
        final AddShortCutActivity shortCutActivity;
        AddShortCutLoadTask(AddShortCutActivity activity)
        {
                shortCutActivity=activity;
        }
        @Override
        public void run()
        {
                shortCutActivity.loadShortCuts();
                shortCutActivity.uiHandler.sendEmptyMessage(LOAD_FINISH);
        }
}
