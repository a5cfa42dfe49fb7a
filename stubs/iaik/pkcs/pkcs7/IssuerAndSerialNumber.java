// Stand-in for IAIK-JCE's iaik.pkcs.pkcs7.IssuerAndSerialNumber (IAIK-JCE is not served by any registry);
// BouncyCastle encodes the structure.
package iaik.pkcs.pkcs7;

import java.io.IOException;
import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.x509.X509Certificate;

import org.bouncycastle.asn1.x500.X500Name;

/**
 * The issuer name and serial number of a certificate.
 */
public class IssuerAndSerialNumber {

	private final X500Principal issuer;
	private final BigInteger serialNumber;

	public IssuerAndSerialNumber(X509Certificate cert) {
		this(cert.getIssuerX500Principal(), cert.getSerialNumber());
	}

	IssuerAndSerialNumber(X500Principal issuer, BigInteger serialNumber) {
		this.issuer = issuer;
		this.serialNumber = serialNumber;
	}

	public X500Principal getIssuer() {
		return issuer;
	}

	public BigInteger getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Returns whether the certificate has this issuer and serial number.
	 */
	boolean isIssuerAndSerialNumberOf(java.security.cert.X509Certificate cert) {
		return serialNumber.equals(cert.getSerialNumber()) && issuer.equals(cert.getIssuerX500Principal());
	}

	public ASN1Object toASN1Object() throws CodingException {
		try {
			return DerCoder.decode(new org.bouncycastle.asn1.cms.IssuerAndSerialNumber(
					X500Name.getInstance(issuer.getEncoded()), serialNumber).getEncoded());
		} catch (IOException e) {
			throw new CodingException(e.getMessage());
		}
	}
}
