/*
 * Image quality choices. TurboManager keeps only the level, so MEDIUM is sent as "IMAGES 3".
 */
package unnamed;

public enum ImageQuality {
	NO_IMAGES(1),
	LOW(2),
	MEDIUM(3),
	HIGH(4);

	final int level;

	ImageQuality(int level) {
		this.level = level;
	}
}
