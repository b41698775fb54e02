package unnamed;

/**
 * Posted by the speech listener to close its activity after the result has been shown. It keeps no
 * state of its own.
 */
class SpeechFinishRunnable implements Runnable {

    /**
     * The Speech listener.
     */
    final SpeechRecognitionListener speechListener;

    /**
     * Instantiates a new speech finish runnable.
     *
     * @param speechListener the speech listener
     */
    SpeechFinishRunnable(SpeechRecognitionListener speechListener) {
        this.speechListener = speechListener;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        speechListener.activity.finish();
    }

}
