// Stand-in for IAIK-JCE's iaik.asn1.structures.Attribute (IAIK-JCE is not served by any registry).
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.SET;

/**
 * An attribute: SEQUENCE { type OBJECT IDENTIFIER, values SET OF ANY }.
 */
public class Attribute implements ASN1Type {

	private final ObjectID type;
	private final ASN1Object[] values;

	public Attribute(ObjectID type, ASN1Object[] values) {
		this.type = type;
		this.values = values;
	}

	public ASN1Object toASN1Object() {
		SET set = new SET();
		for (ASN1Object v : values) {
			set.addComponent(v);
		}
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(type);
		seq.addComponent(set);
		return seq;
	}
}
