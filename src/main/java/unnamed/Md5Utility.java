/*
 * Computes the MD5 digest of a string and renders it as 32 lowercase hex characters.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utility {
    public Md5Utility() {
    }
    
    /**生成MD5密文
    *@return 未发生异常会返回32位MD5密文，有异常返回空字符串
    */ 
    public static String md5(String orginString){
		MessageDigest md5 = null;
		byte[] digestString;
		StringBuffer md5Code = new StringBuffer(64);
		try {
			md5 = MessageDigest.getInstance("MD5");
			// Uses the platform default charset to turn the text into bytes.
			md5.update(orginString.getBytes());
			digestString = md5.digest();
			for (int i = 0; i < digestString.length; i++) {
			    // Masks to 0..255 and pads values below 0x10, so byte 0x0a becomes "0a" and each
			    // byte gives two characters.
			    int temp = digestString[i] & 0xff;
			    if (temp < 0x10) {
			    	md5Code.append("0");
			    }
			    md5Code.append(Integer.toHexString(temp));
			}
			return md5Code.toString();
		} catch (NoSuchAlgorithmException e) {
			ReportUtils.logDebug("MD5Utility", "getMD5 error");
			e.printStackTrace();
		}
		// Reached only if MD5 is unavailable.
		return "";
	}
}
