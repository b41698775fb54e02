/*
 * Sets the address bar's free-traffic tip to type 2 and redraws it for the current URL. Any
 * exception, such as a null bar, is printed and swallowed.
 */
package unnamed;

final class ShowErrorTipTask implements Runnable {

    @Override
    public void run() {
        try {
            UrlBarView tip = AppGlobals.currentActivity.getAddressBar();
            tip.setmFreeTipType(2);
            tip.updateFreeTip(AppGlobals.currentActivity.getCurrentUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
