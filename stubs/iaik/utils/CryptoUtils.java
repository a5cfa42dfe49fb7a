// Stand-in for IAIK-JCE's iaik.utils.CryptoUtils (IAIK-JCE is not served by any registry).
package iaik.utils;

import java.security.MessageDigest;

/**
 * Crypto helpers.
 */
public class CryptoUtils {

	private CryptoUtils() {
	}

	/**
	 * Compares two byte blocks in constant time.
	 */
	public static boolean equalsBlock(byte[] a, byte[] b) {
		return MessageDigest.isEqual(a, b);
	}
}
