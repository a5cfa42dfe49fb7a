// Stand-in for IAIK-JCE's iaik.pkcs.pkcs7.SignerInfo (IAIK-JCE is not served by any registry);
// BouncyCastle parses the structure.
package iaik.pkcs.pkcs7;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

import javax.security.auth.x500.X500Principal;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.pkcs.PKCSException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Set;

/**
 * A PKCS#7 SignerInfo: SEQUENCE { version, issuerAndSerialNumber, digestAlgorithm,
 * [0] IMPLICIT authenticatedAttributes OPTIONAL, digestEncryptionAlgorithm, encryptedDigest }.
 */
public class SignerInfo {

	private static final AlgorithmID rsaEncryption =
			new AlgorithmID(new ObjectID("1.2.840.113549.1.1.1", "rsaEncryption"));

	private final IssuerAndSerialNumber issuerAndSerialNumber;
	private final AlgorithmID digestAlgorithm;
	private AlgorithmID digestEncryptionAlgorithm = rsaEncryption;
	private PrivateKey privateKey;
	private Attribute[] authenticatedAttributes;
	private byte[] encryptedDigest;

	/**
	 * A signer that signs with the given RSA key.
	 */
	public SignerInfo(IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmID digestAlgorithm, PrivateKey privateKey) {
		this.issuerAndSerialNumber = issuerAndSerialNumber;
		this.digestAlgorithm = digestAlgorithm;
		this.privateKey = privateKey;
	}

	/**
	 * A signer read from a signature.
	 */
	SignerInfo(org.bouncycastle.asn1.cms.SignerInfo si) throws PKCSException, CodingException, IOException {
		if (si.getSID().isTagged()) {
			throw new PKCSException("PKCS#7 signer without issuer and serial number.");
		}
		org.bouncycastle.asn1.cms.IssuerAndSerialNumber ias =
				org.bouncycastle.asn1.cms.IssuerAndSerialNumber.getInstance(si.getSID().getId());
		issuerAndSerialNumber = new IssuerAndSerialNumber(new X500Principal(ias.getName().getEncoded()),
				ias.getSerialNumber().getValue());
		digestAlgorithm = new AlgorithmID(new ObjectID(si.getDigestAlgorithm().getAlgorithm().getId()));
		digestEncryptionAlgorithm = new AlgorithmID(new ObjectID(si.getDigestEncryptionAlgorithm().getAlgorithm().getId()));
		encryptedDigest = si.getEncryptedDigest().getOctets();
		ASN1Set attrs = si.getAuthenticatedAttributes();
		if (attrs != null) {
			authenticatedAttributes = new Attribute[attrs.size()];
			for (int i = 0; i < authenticatedAttributes.length; i++) {
				org.bouncycastle.asn1.cms.Attribute a = org.bouncycastle.asn1.cms.Attribute.getInstance(attrs.getObjectAt(i));
				ASN1Encodable[] values = a.getAttributeValues();
				ASN1Object[] objs = new ASN1Object[values.length];
				for (int j = 0; j < values.length; j++) {
					objs[j] = DerCoder.decode(values[j].toASN1Primitive().getEncoded());
				}
				authenticatedAttributes[i] = new Attribute(new ObjectID(a.getAttrType().getId()), objs);
			}
		}
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber() {
		return issuerAndSerialNumber;
	}

	public AlgorithmID getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public AlgorithmID getDigestEncryptionAlgorithm() {
		return digestEncryptionAlgorithm;
	}

	public Attribute[] getAuthenticatedAttributes() {
		return authenticatedAttributes;
	}

	public void setAuthenticatedAttributes(Attribute[] attributes) {
		authenticatedAttributes = attributes;
	}

	public byte[] getEncryptedDigest() {
		return encryptedDigest;
	}

	public void setEncryptedDigest(byte[] encryptedDigest) {
		this.encryptedDigest = encryptedDigest;
	}

	/**
	 * Returns the signer info. Without an encrypted digest set, the private key signs
	 * the DER encoded authenticated attributes.
	 */
	public ASN1Object toASN1Object() throws CodingException {
		// Without an encrypted digest, this stub can sign only over authenticated attributes and
		// throws when there are none. PKCS#7, which the real library follows, lets a signer
		// without authenticated attributes sign the digest of the content instead, and this class
		// never receives the content.
		if (encryptedDigest == null) {
			if (authenticatedAttributes == null || privateKey == null) {
				throw new CodingException("Nothing to sign: no authenticated attributes or no private key.");
			}
			try {
				Signature sig = Signature.getInstance(digestAlgorithm.getName() + "withRSA");
				sig.initSign(privateKey);
				sig.update(DerCoder.encode(ASN.createSetOf(authenticatedAttributes)));
				encryptedDigest = sig.sign();
			} catch (GeneralSecurityException e) {
				throw new CodingException("Signing failed: " + e.getMessage());
			}
		}
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(new INTEGER(1));
		seq.addComponent(issuerAndSerialNumber.toASN1Object());
		seq.addComponent(digestAlgorithm.toASN1Object());
		if (authenticatedAttributes != null) {
			seq.addComponent(new CON_SPEC(0, ASN.createSetOf(authenticatedAttributes), true));
		}
		seq.addComponent(digestEncryptionAlgorithm.toASN1Object());
		seq.addComponent(new OCTET_STRING(encryptedDigest));
		return seq;
	}
}
