/*
 * Numbers Orientation constants by ordinal: HORIZONTAL is 1, VERTICAL is 2, any other 0; a missing
 * constant is skipped instead of failing class loading.
 */
package unnamed;

class OrientationSwitchMap {
    static final int[] swapsw = new int[Orientation.values().length];

    static {
      try {
        swapsw[Orientation.HORIZONTAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
        swapsw[Orientation.VERTICAL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
    }
  }
