// Stand-in for IAIK-JCE's iaik.asn1.OCTET_STRING (IAIK-JCE is not served by any registry).
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;

/**
 * An ASN.1 OCTET STRING.
 */
public class OCTET_STRING extends ASN1Object {

	private final byte[] value;

	public OCTET_STRING(byte[] value) {
		this.value = value;
	}

	/**
	 * Returns the octets.
	 */
	public byte[] getWholeValue() {
		return value;
	}

	ASN1Primitive toPrimitive() {
		return new DEROctetString(value);
	}
}
