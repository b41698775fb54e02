/*
 * Re-encodes strings between four named charsets and guesses which of them can hold a string. Each
 * convertToX method turns the text into bytes with the given charset and reads those bytes back as
 * X. On any failure it prints the stack trace and returns null. convertCharset picks the method
 * whose X matches the charset it is given, and detectCharset tries round trips in a fixed order.
 */
package unnamed;

public class CharsetUtils {

	public static String convertCharset(String srcContent, String srcCharset){
		// srcCharset must not be null, because equalsIgnoreCase is called on it outside any try; a
		// name other than these four gives null. The chosen target always equals srcCharset, so
		// the bytes are written and read with the same charset.
		if(srcCharset.equalsIgnoreCase("GB2312"))
			return convertToGB2312(srcContent, srcCharset);
		else if(srcCharset.equalsIgnoreCase("ISO-8859-1"))
			return convertToISO88591(srcContent, srcCharset);
		else if(srcCharset.equalsIgnoreCase("UTF-8"))
			return convertToUTF8(srcContent, srcCharset);
		else if(srcCharset.equalsIgnoreCase("GBK"))
			return convertToGBK(srcContent, srcCharset);
		else
			return null;
	}

	public static String convertToGB2312(String srcContent, String srcCharset){
		String content = null;
		try{
			byte[] rawBytes = srcContent.getBytes(srcCharset);
			content = new String(rawBytes, "GB2312");
		}catch(Exception e){
			e.printStackTrace();
		}
		return content;
	}

	public static String convertToISO88591(String srcContent, String srcCharset){
		String content = null;
		try{
			byte[] rawBytes = srcContent.getBytes(srcCharset);
			content = new String(rawBytes, "ISO-8859-1");
		}catch(Exception e){
			e.printStackTrace();
		}
		return content;
	}

	public static String convertToUTF8(String srcContent, String srcCharset){
		String content = null;
		try{
			byte[] rawBytes = srcContent.getBytes(srcCharset);
			content = new String(rawBytes, "UTF-8");
		}catch(Exception e){
			e.printStackTrace();
		}
		return content;
	}
	
	public static String convertToGBK(String srcContent, String srcCharset){
		String content = null;
		try{
			byte[] rawBytes = srcContent.getBytes(srcCharset);
			content = new String(rawBytes, "GBK");
		}catch(Exception e){
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Order matters: ASCII text such as "abc" survives the GBK round trip, so it returns "GBK"
	 * before the later checks run. A null text makes every attempt throw and be caught, giving
	 * null.
	 */
	public static String detectCharset(String text){
		try{
			String target = new String(text.getBytes("GBK"), "GBK");
			if(text.equals(target))
				return "GBK";
		}catch(Exception e){}
		try{
			String target = new String(text.getBytes("GB2312"), "GB2312");
			if(text.equals(target))
				return "GB2312";
		}catch(Exception e){}
		try{
			String target = new String(text.getBytes("ISO-8859-1"), "ISO-8859-1");
			if(text.equals(target))
				return "ISO-8859-1";
		}catch(Exception e){}
		try{
			String target = new String(text.getBytes("UTF-8"), "UTF-8");
			if(text.equals(target))
				return "UTF-8";
		}catch(Exception e){}
		return null;
	}
}
