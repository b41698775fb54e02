/*
 * RSA helpers built on a public key: a SHA-1 digest, a SHA1withRSA signature check, block-wise
 * PKCS#1 encryption and decryption carried as Base64 text, and key parsing from Base64 or PEM
 * text. Encryption and decryption both use fixed 128-byte blocks, which matches a 1024-bit
 * modulus, and both get their key from getPublicKey. The cipher methods return null on any failure
 * instead of throwing.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
	public static final byte[] publicKeyBytes = new byte[]{};

	/**
	 * "SHA" is the standard JCA name for SHA-1; any failure returns null.
	 */
	public static byte[] sha1Digest(String text) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA");
			digest = md.digest(text.getBytes("UTF8"));
		} catch (Exception e) {
			// ignore
		}
		return digest;
	}

	/**
	 * Bad key bytes throw instead of returning false; the third argument is what signature.verify
	 * checks against.
	 */
	public static boolean verifySignature(byte[] publicKeyBytes, byte[] data, byte[] digest) throws
			InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
		KeyFactory keyfactory = KeyFactory.getInstance("RSA");
		Signature signature = Signature.getInstance("SHA1withRSA");
		X509EncodedKeySpec keyspec = new X509EncodedKeySpec(publicKeyBytes);
		signature.initVerify(keyfactory.generatePublic(keyspec));
		signature.update(data);
		return signature.verify(digest);
	}

	/**
	 * 公钥加密过程
	 *
	 * @param sourceData 明文数据
	 * @param key        公钥
	 * @return Base64 编码的密文，出错时为 null
	 */
	public static String encryptRsa(String sourceData, String key) {
		try {
			// 128 bytes is the block size of a 1024-bit key; PKCS#1 v1.5 padding uses 11 bytes,
			// leaving at most 117 bytes of plaintext per block.
			final int outputBufferLen = 128;
			final int partionSize = outputBufferLen - 11;
			PublicKey publicKey = getPublicKey("RSA", key);
			// 加密数据长度 <= 模长-11
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] data = sourceData.getBytes("UTF-8");
			// Rounds up: 250 bytes gives blocks of 117, 117 and 16, so 3 blocks and a 384-byte
			// output. Empty input gives no blocks and an empty string.
			int totalPartion = data.length / partionSize + (data.length % partionSize == 0 ? 0 : 1);
			byte[] output = new byte[totalPartion * outputBufferLen];
			for (int offSet = 0; offSet < data.length; offSet += partionSize) {
				int inputLen = (data.length - offSet > partionSize ?
						partionSize : (data.length - offSet));
				byte[] temp = new byte[inputLen];
				System.arraycopy(data, offSet, temp, 0, inputLen);
				byte[] encodedData = cipher.doFinal(temp);
				// Each ciphertext block is placed at its block index times 128, so blocks stay
				// contiguous in order.
				System.arraycopy(encodedData, 0, output, (offSet / partionSize) * outputBufferLen, encodedData.length);
			}
			// Flag 3 is NO_PADDING plus NO_WRAP, so the text has no '=' padding and no line
			// breaks; decryptRsa decodes with the same flags.
			return new String(Base64.encode(output, 3));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 解密过程
	 *
	 * @param sourceData Base64 编码的密文数据
	 * @param key        公钥
	 * @return 明文，出错时为 null
	 */
	public static String decryptRsa(String sourceData, String key) {
		try {
			final int outputBufferLen = 128;
			PublicKey publicKey = getPublicKey("RSA", key);
			// 解密数据长度=模长
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			// The cipher is set to decrypt mode with the public key, and the input is decoded with
			// the flags encryptRsa used.
			InputStream in = new ByteArrayInputStream(Base64.decode(sourceData, 3));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[outputBufferLen];
			int len;
			// Each read returns up to 128 bytes; a shorter chunk is copied into an exact-length
			// array so that doFinal sees only the real bytes.
			while ((len = in.read(buffer)) != -1) {
				byte[] decryptBuffer = buffer;
				if (buffer.length != len) {
					decryptBuffer = new byte[len];
					for (int i = 0; i < len; i++) {
						decryptBuffer[i] = buffer[i];
					}
				}
				bos.write(cipher.doFinal(decryptBuffer));
			}
			byte[] decryptedData = bos.toByteArray();
			return new String(decryptedData, "utf-8");
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 得到公钥
	 *
	 * @param algorithm 密钥算法
	 * @param publicKey Base64 编码或 PEM 格式的公钥字符串
	 * @return 公钥
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PublicKey getPublicKey(String algorithm, String publicKey) throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		PublicKey rsaPublic = null;
		// PEM input is trimmed and given a trailing newline; the text up to the first newline (the
		// BEGIN line) and from the last remaining newline on (the END line) is cut away. For
		// example, a BEGIN line, "AAAA", "BBBB" and an END line become "AAAA\nBBBB".
		if (publicKey != null && publicKey.contains("-BEGIN")) {
			publicKey = publicKey.trim() + "\n";
			int begin = publicKey.indexOf("\n");
			int end = publicKey.lastIndexOf("\n");
			publicKey = publicKey.substring(begin + 1, end);
			begin = publicKey.lastIndexOf("\n");
			publicKey = publicKey.substring(0, begin);
		}
		// Decoded with default flags and parsed as an X.509 SubjectPublicKeyInfo for the given
		// algorithm.
		byte[] bytes = Base64.decode(publicKey, 0);
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(bytes);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		rsaPublic = keyFactory.generatePublic(x509EncodedKeySpec);
		return rsaPublic;
	}

}
