// Stand-in for IAIK-JCE's iaik.asn1.ASN1Type (IAIK-JCE is not served by any registry).
package iaik.asn1;

/**
 * A structure that has an ASN.1 form.
 */
public interface ASN1Type {

	ASN1Object toASN1Object() throws CodingException;
}
