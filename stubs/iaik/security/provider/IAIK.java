// Stand-in for IAIK-JCE's provider iaik.security.provider.IAIK (IAIK-JCE is not served by any registry):
// it offers the keystore type "IAIKKeyStore" only.
package iaik.security.provider;

import java.security.Provider;

/**
 * The IAIK provider.
 */
public final class IAIK extends Provider {

	private static final long serialVersionUID = 1L;

	public IAIK() {
		super("IAIK", "1.0", "IAIK stand-in: keystore type IAIKKeyStore");
		put("KeyStore.IAIKKeyStore", IAIKKeyStore.class.getName());
	}
}
