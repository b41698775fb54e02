/*
 * Builds signed lookup and display URLs for a barcode on the barcode API. Each URL embeds the
 * trimmed barcode and a signature. The signature is the SHA-1 digest of the barcode followed by a
 * fixed suffix, written as 40 lowercase hex characters. A null or blank barcode is rejected with a
 * RuntimeException before any URL is built.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 条形码链接工厂
 * 
 */
public class BarcodeUrlFactory 
{
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * Returns null and "" unchanged; any other value loses its leading and trailing whitespace.
	 */
	private static final String trimBarcode(String barcode)
	{
		if (!TextUtils.isEmpty(barcode))
		{
			barcode = barcode.trim();
		}
		return barcode;
	}
	/**
	 * 生成查询链接 http://barcode-api.kuaipai.cn/360/json/[条形码].do?signature=[签名]
	 */
	public static String buildQueryUrl(String barcode)
	{
		if (barcode == null || barcode.trim().equals(""))
		{
			throw new RuntimeException("Invalid Parameter! BarCode cannot be empty!");
		}
		
		barcode = trimBarcode(barcode);
		
		StringBuffer urlBuilder = new StringBuffer("http://barcode-api.kuaipai.cn/360/json/");
		urlBuilder.append(barcode).append(".");
		urlBuilder.append("do?");
		urlBuilder.append("signature=");
		// The signature is computed over the trimmed barcode, so " 123 " and "123" produce the
		// same URL.
		urlBuilder.append(generateSignature(barcode + "YOUR_BARCODE_API_SECRET"));
		
		return urlBuilder.toString();
		
	}
	
	/**
	 * 生成展示分享结果的链接 http://barcode-api.kuaipai.cn/360/show/[条形码].do?signature=[签名]
	 * @return 指定条形码的展示链接
	 */
	public static String buildShowUrl(String barcode)
	{
		if (barcode == null || barcode.trim().equals(""))
		{
			throw new RuntimeException("Invalid Parameter! BarCode cannot be empty!");
		}
		
		barcode = trimBarcode(barcode);
		StringBuffer urlBuilder = new StringBuffer("http://barcode-api.kuaipai.cn/360/show/");
		urlBuilder.append(barcode).append(".");
		urlBuilder.append("do?");
		urlBuilder.append("signature=");
		urlBuilder.append(generateSignature(barcode + "YOUR_BARCODE_API_SECRET"));
		
		return urlBuilder.toString();
	}
	
	 /**
	  * If encoding or hashing throws, the error is logged and null is returned.
	  * StringBuffer.append then adds the text "null" to the URL.
	  */
	 private static String generateSignature(String source) 
	 {
		    String signString = null;
		    try 
		    {
		        byte[] bytes = source.getBytes("UTF-8");
		        char[] digiChars = toHexChars(MessageDigest.getInstance("SHA-1").digest(bytes), HEX_DIGITS);
		        signString = new String(digiChars);
		    } catch (Exception e) 
		    {
		    	CrashLogger.error("BARCODE.UrlFactory", "[gengerateSignature]Exception:" + e.toString());
		    }
		    return signString;
	 }
	 
	 private static char[] toHexChars(byte[] data, char[] digits) 
	 {
		    int length = data.length;
		    // Each byte becomes two characters, high nibble first. For example, byte 0x3A gives
		    // '3' then 'a', so a 20-byte SHA-1 digest yields 40 characters.
		    char[] result = new char[length << 1];

		    int out = 0;
		    for (int k = 0; k < length; k++) 
		    {
		        int next = out + 1;
		        // Masking with 0xF0 before the unsigned shift drops the sign bits of negative
		        // bytes, keeping the index within 0 to 15.
		        result[out] = digits[((data[k] & 0xF0) >>> 4)];
		        out = next + 1;
		        result[next] = digits[(data[k] & 0xF)];
		    }

		    return result;
	 }
}
