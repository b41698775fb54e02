package unnamed;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto
{
  public static String encrypt(String paramString1, String paramString2)
  {
    String data = "";
    try
    {
    	DESKeySpec keySpec = new DESKeySpec(paramString2.getBytes());
    	SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
    	
    	Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(1, secretKey, new IvParameterSpec(paramString2.getBytes()));
        byte[] enData = cipher.doFinal(paramString1.getBytes());
        data = new String(Base64Utils.encode(enData, 2));
    }catch(Exception e){
    	throw new IllegalStateException("Encryption failed", e);
    }
    return data;
  }
}
