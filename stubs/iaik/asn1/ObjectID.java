// Stand-in for IAIK-JCE's iaik.asn1.ObjectID (IAIK-JCE is not served by any registry).
package iaik.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An ASN.1 OBJECT IDENTIFIER with a name.
 */
public class ObjectID extends ASN1Object {

	public static final ObjectID pkcs7_data = new ObjectID("1.2.840.113549.1.7.1", "PKCS#7 data");
	public static final ObjectID pkcs7_signedData = new ObjectID("1.2.840.113549.1.7.2", "PKCS#7 signedData");
	public static final ObjectID contentType = new ObjectID("1.2.840.113549.1.9.3", "contentType");
	public static final ObjectID messageDigest = new ObjectID("1.2.840.113549.1.9.4", "messageDigest");
	public static final ObjectID signingTime = new ObjectID("1.2.840.113549.1.9.5", "signingTime");

	private final String id;
	private final String name;

	public ObjectID(String id) {
		this(id, id);
	}

	public ObjectID(String id, String name) {
		this.id = new ASN1ObjectIdentifier(id).getId();
		this.name = name;
	}

	/**
	 * Returns the dotted identifier.
	 */
	public String getID() {
		return id;
	}

	public boolean equals(Object obj) {
		return obj instanceof ObjectID && ((ObjectID) obj).id.equals(id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return name;
	}

	ASN1Primitive toPrimitive() {
		return new ASN1ObjectIdentifier(id);
	}
}
