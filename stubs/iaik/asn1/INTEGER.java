// Stand-in for IAIK-JCE's iaik.asn1.INTEGER (IAIK-JCE is not served by any registry).
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An ASN.1 INTEGER.
 */
public class INTEGER extends ASN1Object {

	private final int value;

	public INTEGER(int value) {
		this.value = value;
	}

	ASN1Primitive toPrimitive() {
		return new ASN1Integer(value);
	}
}
