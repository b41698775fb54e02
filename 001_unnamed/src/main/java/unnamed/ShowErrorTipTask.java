package unnamed;

final class ShowErrorTipTask implements Runnable {

    @Override
    public void run() {
        // Any failure, including a null activity or a null tip, is caught and only printed.
        try {
            AppGlobals.currentActivity.getFreeTrafficTip().updateState(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
