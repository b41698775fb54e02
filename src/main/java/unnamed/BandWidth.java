package unnamed;

public enum BandWidth {

	/**
	 * value is fixed per constant, so reordering the constants does not change it.
	 */
	NARROW_BAND(0),
	WIDE_BAND(1),
	ULTRA_WIDE_BAND(2);

	public final int value;

	private BandWidth(int value) {
		this.value = value;
	}
	
}
