/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text; any failure comes back as an IllegalStateException.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto
{
  public static String encrypt(String plainText, String key)
  {
    String data = "";
    try
    {
    	DESKeySpec keySpec = new DESKeySpec(key.getBytes());
    	SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
    	
    	Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE; the key bytes also serve as the IV, so the key must
        // encode to exactly 8 bytes or init throws.
        cipher.init(1, secretKey, new IvParameterSpec(key.getBytes()));
        byte[] enData = cipher.doFinal(plainText.getBytes());
        data = new String(Base64Utils.encode(enData, 2));
    }catch(Exception e){
    	throw new IllegalStateException("Encryption failed", e);
    }
    return data;
  }
}
