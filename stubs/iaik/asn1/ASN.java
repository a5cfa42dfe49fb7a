// Stand-in for IAIK-JCE's iaik.asn1.ASN (IAIK-JCE is not served by any registry).
package iaik.asn1;

/**
 * ASN.1 helpers.
 */
public class ASN {

	private ASN() {
	}

	/**
	 * Returns a SET OF the ASN.1 forms of the given structures.
	 */
	public static SET createSetOf(ASN1Type[] array) throws CodingException {
		SET set = new SET();
		for (ASN1Type t : array) {
			set.addComponent(t.toASN1Object());
		}
		return set;
	}
}
