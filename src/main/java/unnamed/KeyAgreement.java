/*
 * crypt passes its arguments unchanged to BlockCipher.crypt. deriveKey computes an X25519 shared
 * value from the peer public key and the local secret key. It then passes that value,
 * KeyConstants.deriveConstant and the 16-byte zeroKey to Hmac.derive and returns its result.
 */
package unnamed;

public class KeyAgreement
{

    private static byte zeroKey[];

    public KeyAgreement()
    {
    }

    public static int crypt(byte out[], byte in[], long length, byte nonce[],
    		byte key[])
    {
        return BlockCipher.crypt(out, in, length, nonce, key);
    }

    public static int deriveKey(byte out[], byte publicKey[], byte[] secretKey)
    {
        byte[] shareKey = new byte[ 32];
        byte[] constants = KeyConstants.deriveConstant;

        Curve25519.x25519(shareKey, secretKey, publicKey);

        return Hmac.derive(out, zeroKey, shareKey, constants);

    }

    static 
    {
    	
        zeroKey = new byte[16];
         for(int i = 0; i < zeroKey.length; i++)
            zeroKey[i]=0;
        
    }
}
