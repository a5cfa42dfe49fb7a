// Stand-in for IAIK-JCE's iaik.asn1.CON_SPEC (IAIK-JCE is not served by any registry).
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * A context-specific tagged value.
 */
public class CON_SPEC extends ConstructedType {

	private final int tag;
	private final boolean implicitlyTagged;

	/**
	 * An explicitly tagged value.
	 */
	public CON_SPEC(int tag, ASN1Object value) {
		this(tag, value, false);
	}

	public CON_SPEC(int tag, ASN1Object value, boolean implicitlyTagged) {
		this.tag = tag;
		this.implicitlyTagged = implicitlyTagged;
		addComponent(value);
	}

	ASN1Primitive toPrimitive() {
		return new DERTaggedObject(!implicitlyTagged, tag, getComponentAt(0).toPrimitive());
	}
}
