// Stand-in for IAIK-JCE's iaik.asn1.ASN1Object (IAIK-JCE is not served by any registry);
// the encoding is done by BouncyCastle.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;

/**
 * An ASN.1 value.
 */
public abstract class ASN1Object {

	/**
	 * Returns this value as a BouncyCastle primitive.
	 */
	abstract ASN1Primitive toPrimitive();

	/**
	 * Wraps a decoded BouncyCastle primitive: sequences, sets, octet strings and object
	 * identifiers as their classes here, any other value as it is.
	 */
	static ASN1Object fromPrimitive(final ASN1Primitive p) {
		if (p instanceof ASN1ObjectIdentifier) {
			return new ObjectID(((ASN1ObjectIdentifier) p).getId());
		}
		if (p instanceof ASN1OctetString) {
			return new OCTET_STRING(((ASN1OctetString) p).getOctets());
		}
		if (p instanceof ASN1Sequence || p instanceof ASN1Set) {
			ConstructedType c = p instanceof ASN1Set ? new SET() : new SEQUENCE();
			for (ASN1Encodable e : p instanceof ASN1Set ? ((ASN1Set) p).toArray() : ((ASN1Sequence) p).toArray()) {
				c.addComponent(fromPrimitive(e.toASN1Primitive()));
			}
			return c;
		}
		return new ASN1Object() {
			ASN1Primitive toPrimitive() {
				return p;
			}
		};
	}
}
