// Stand-in for IAIK-JCE's iaik.asn1.SET (IAIK-JCE is not served by any registry).
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;

/**
 * An ASN.1 SET; DER sorts its components by their encodings.
 */
public class SET extends ConstructedType {

	ASN1Primitive toPrimitive() {
		return new DERSet(toVector());
	}
}
