package unnamed;

class HandlerScrollDownRunnable implements Runnable{
    final ScrollHandler3 handler;
    final int distance;
    HandlerScrollDownRunnable(ScrollHandler3 handler, int dis){
        this.handler = handler;
        this.distance = dis;
    }
    @Override
    public void run() {
        // Scrolls back by distance; passing scrollY ends at top.
        handler.scrollView.smoothScrollBy(0, -distance);
    }
}
