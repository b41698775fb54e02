/*
 * Decodes the downloaded script with ScriptParser. A non-empty result becomes the hook script, and
 * the content is saved as video_tag_monitor.js in the app's files directory. A null or empty
 * decode is only logged, and no script is set or written.
 */
package unnamed;

class VideoPlayPageRegularLoader implements Runnable {
    final VideoPlayPageRegularListener listener;
    final String content;

    VideoPlayPageRegularLoader(VideoPlayPageRegularListener listener, String content) {
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void run() {
        String hookjs = content;
        String jsScript  = ScriptParser.decode(hookjs);
        if ( jsScript != null && jsScript.length()>0) {
            InjectionScripts.getInstance().setHookScript(jsScript);
            // The raw content is written, not the decoded jsScript, as bytes from getBytes() in
            // the platform default charset.
            FileUtils2.writeBytesToFile(content.getBytes(), listener.owner.context.getFilesDir() + "/video_tag_monitor.js");
            CrashLogger.debug("VideoPlayPageRegular", "load HookplayJsString success ");
        }else{
            CrashLogger.error("VideoPlayPageRegular", "load HookplayJsString dataerror or decode error ");
        }
    }
}
