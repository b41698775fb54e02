/*
 * Returns the MD5 of the bytes as 32 lowercase hex characters.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Util3 {

	public static String md5Hex(byte[] source) {
		StringBuffer buf = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte[] byteArr = md.digest();
			for (int i = 0; i < byteArr.length; i++) {
				String hexStr = Integer.toHexString(0xFF & byteArr[i]);
				// Pads one-digit bytes, so 0x0a gives "0a" rather than "a".
				if (hexStr.length() < 2)
					hexStr = "0" + hexStr;
				buf.append(hexStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf.toString();
	}
}
