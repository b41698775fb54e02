/*
 * Encrypts bytes with a fixed built-in public key, creating the RsaEncryptor on first use.
 * Failures are swallowed and yield null. If the key could not be built, the result is null and
 * each later call tries to build it again.
 */
package unnamed;

public class RsaHelper {
	private static RsaEncryptor encryptor = null;

	public static byte[] encrypt(final byte[] data) {
		if (encryptor == null) {
			try {
				final byte[] keyBuffer = Base64Utils.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC79aaj3GEdtzUM1hsa9gtV6wbd\r"
						+ "iZr0BApUzNpDyWgycMDcY9Gf48Kl4MRG2qi/oWrcxmHM4p9KXyHqMEzXjdJVYX3b\r"
						+ "v6hVX2r8CakHTHaS3AAXPEdaLfDundI8Ru/YiJ7MI0CfWCmsYCAJvno6110qWqnk\r"
						+ "JYRcVaA4oEhzPqz0cwIDAQAB", 0);
				encryptor = new RsaEncryptor(keyBuffer);
			} catch (Exception e) {
				// Ignored.
			}
		}
		byte[] ret = null;
		try {
			ret = encryptor.encrypt(data);
		} catch (Exception e) {
			// Ignored.
		}
		return ret;
	}

}
