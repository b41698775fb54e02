/*
 * Holds a substituted URL together with the host it belongs to.
 */
package unnamed;

public class VideoCrackResult {
	public static String YOUKU="youku";
	public static String TUDOU="tudou";
	public String substitutedUrl;
	public String host;
}
