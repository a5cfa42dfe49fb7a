// Stand-in for IAIK-JCE's iaik.asn1.ConstructedType (IAIK-JCE is not served by any registry).
package iaik.asn1;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;

/**
 * An ASN.1 value made of components.
 */
public abstract class ConstructedType extends ASN1Object {

	private final List<ASN1Object> components = new ArrayList<ASN1Object>();

	public void addComponent(ASN1Object component) {
		components.add(component);
	}

	/**
	 * Replaces the component at the given index.
	 */
	public void setComponent(int index, ASN1Object component) {
		components.set(index, component);
	}

	public ASN1Object getComponentAt(int index) {
		return components.get(index);
	}

	/**
	 * Asks for a length form. DerCoder writes definite lengths only, as DER demands,
	 * so this has no effect on the encoding.
	 */
	public void setIndefiniteLength(boolean indefiniteLength) {
	}

	ASN1EncodableVector toVector() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (ASN1Object c : components) {
			v.add(c.toPrimitive());
		}
		return v;
	}
}
