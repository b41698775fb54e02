/*
 * Builds an RSA public key from raw bytes and encrypts data with it using PKCS#1 padding.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

	private static final byte[] keyHeader = { 0x30, (byte) 0x81, (byte) 0x9F, 0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7,
			0x0D, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03, (byte) 0x81, (byte) 0x8D, 0x00 };

	private RSAPublicKey publicKey;

	/**
	 * A 140-byte buffer gets the 22-byte keyHeader put in front, making 162 bytes. A 162-byte
	 * buffer is used as it is, and any other length throws. The result is parsed as X.509-encoded
	 * key bytes.
	 */
	public RsaEncryptor(final byte[] keyBuffer) throws Exception {
		byte[] keyClip = keyBuffer;
		if (keyBuffer.length == 140) {
			keyClip = new byte[keyHeader.length + keyBuffer.length];
			int i = 0;
			for (; i < keyHeader.length; i++) {
				keyClip[i] = keyHeader[i];
			}
			for (int src = 0; i < keyClip.length; i++, src++) {
				keyClip[i] = keyBuffer[src];
			}
		} else if (keyBuffer.length != 162)
			throw new Exception("Invalid Buffer Length: " + keyBuffer.length + " of Public Key");

		KeyFactory factory = KeyFactory.getInstance("RSA");
		publicKey = (RSAPublicKey) factory.generatePublic(new X509EncodedKeySpec(keyClip));
	}

	public byte[] encrypt(final byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		RSAPublicKey key = publicKey;
		Cipher cipher;
		// A new Cipher is made on each call. The data must fit in one RSA block for this key, or
		// doFinal throws IllegalBlockSizeException.
		cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

}
