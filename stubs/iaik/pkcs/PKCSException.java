// Stand-in for IAIK-JCE's iaik.pkcs.PKCSException (IAIK-JCE is not served by any registry).
package iaik.pkcs;

/**
 * Thrown when a PKCS structure can't be built, parsed or used.
 */
public class PKCSException extends Exception {

	private static final long serialVersionUID = 1L;

	public PKCSException(String message) {
		super(message);
	}
}
