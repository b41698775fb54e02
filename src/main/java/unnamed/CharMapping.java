package unnamed;

public class CharMapping {

	/**
	 * Substitutes every ASCII character through the forward table, drops
	 * all other characters and escapes spaces as %20.
	 */
	public static String mapChars(String value) {
		String des = "";
		for (int i = 0; i < value.length(); ++i) {
			final char ch = value.charAt(i);
			if (ch >= 0 && ch < forwardTable.length) {
				final char translated = (char) forwardTable[ch];
				des += translated;
			}
		}
		des=des.replace(" ", "%20");
		return des;
	}

	// Each row covers 16 indices; the label gives the high hex digit and the
	// printable characters of that row.
	private static final int[] forwardTable = new int[] {
			// 0
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			// 1
			16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
			// 2
			32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
			// 3 0 1 2 3 4 5 6 7 8 9 - - - - -
			78, 79, 75, 83, 110, 120, 118, 85, 65, 115, 58, 59, 60, 61, 62, 63,
			// 4 - A B C D E F G H I J K L M N O
			64, 55, 88, 119, 67, 82, 121, 104, 50, 72, 48, 103, 97, 111, 106,
			70,
			// 5 P Q R S T U V W X Y Z - - - - -
			108, 73, 101, 71, 80, 112, 53, 98, 116, 52, 56, 91, 92, 93, 94, 95,
			// 6 - a b c d e f g h i j k l m n o
			96, 117, 109, 68, 84, 77, 54, 49, 100, 69, 105, 86, 113, 57, 66, 99,
			// 7 p q r s t u v w x y z - - - - -
			107, 87, 122, 76, 74, 90, 89, 51, 81, 114, 102, 123, 124, 125, 126,
			127,

	};

	private static final int[] reverseTable = new int[] {
			// 0
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			// 1
			16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
			// 2
			32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
			// 3 0 1 2 3 4 5 6 7 8 9 - - - - -
			74, 103, 72, 119, 89, 86, 102, 65, 90, 109, 58, 59, 60, 61, 62, 63,
			// 4 - A B C D E F G H I J K L M N O
			64, 56, 110, 68, 99, 105, 79, 83, 73, 81, 116, 50, 115, 101, 48, 49,
			// 5 P Q R S T U V W X Y Z - - - - -
			84, 120, 69, 51, 100, 55, 107, 113, 66, 118, 117, 91, 92, 93, 94,
			95,
			// 6 - a b c d e f g h i j k l m n o
			96, 76, 87, 111, 104, 82, 122, 75, 71, 106, 78, 112, 80, 98, 52,
			77,
			// 7 p q r s t u v w x y z - - - - -
			85, 108, 121, 57, 88, 97, 54, 67, 53, 70, 114, 123, 124, 125, 126,
			127 };

}
