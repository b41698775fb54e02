/*
 * Stream quality options; getValue gives the text used in the player URL's quality parameter.
 */
package unnamed;

public enum Quality {
	NORMAL("normal"), HIGH("high");

	private String value;

	Quality(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
