// Stand-in for IAIK-JCE's iaik.asn1.CodingException (IAIK-JCE is not served by any registry).
package iaik.asn1;

/**
 * Thrown when ASN.1 data can't be encoded or decoded.
 */
public class CodingException extends Exception {

	private static final long serialVersionUID = 1L;

	public CodingException(String message) {
		super(message);
	}
}
