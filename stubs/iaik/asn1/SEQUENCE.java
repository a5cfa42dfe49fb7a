// Stand-in for IAIK-JCE's iaik.asn1.SEQUENCE (IAIK-JCE is not served by any registry).
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

/**
 * An ASN.1 SEQUENCE.
 */
public class SEQUENCE extends ConstructedType {

	public SEQUENCE() {
	}

	public SEQUENCE(boolean indefiniteLength) {
		setIndefiniteLength(indefiniteLength);
	}

	ASN1Primitive toPrimitive() {
		return new DERSequence(toVector());
	}
}
