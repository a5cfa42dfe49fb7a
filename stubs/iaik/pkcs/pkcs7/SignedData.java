// Stand-in for IAIK-JCE's iaik.pkcs.pkcs7.SignedData (IAIK-JCE is not served by any registry);
// BouncyCastle parses the structure and verifies the signers.
package iaik.pkcs.pkcs7;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import iaik.asn1.CodingException;
import iaik.asn1.structures.AlgorithmID;
import iaik.pkcs.PKCSException;
import iaik.x509.X509Certificate;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;

/**
 * A PKCS#7 SignedData over content given apart from it.
 */
public class SignedData {

	private final byte[] content;
	private final List<AlgorithmID> digestAlgorithms;
	private org.bouncycastle.asn1.cms.SignedData signedData;
	private SignerInfo[] signerInfos;

	/**
	 * @param content the signed content
	 * @param digestAlgorithms the digest algorithms a signer may use
	 */
	public SignedData(byte[] content, AlgorithmID[] digestAlgorithms) {
		this.content = content;
		this.digestAlgorithms = Arrays.asList(digestAlgorithms);
	}

	/**
	 * Reads a DER encoded SignedData.
	 * @throws IOException if the stream can't be read
	 * @throws PKCSException if the data is no SignedData
	 */
	public void decode(InputStream is) throws IOException, PKCSException {
		byte[] encoding = is.readAllBytes();
		try {
			signedData = org.bouncycastle.asn1.cms.SignedData.getInstance(ASN1Primitive.fromByteArray(encoding));
			ASN1Set infos = signedData.getSignerInfos();
			signerInfos = new SignerInfo[infos.size()];
			for (int i = 0; i < signerInfos.length; i++) {
				signerInfos[i] = new SignerInfo(org.bouncycastle.asn1.cms.SignerInfo.getInstance(infos.getObjectAt(i)));
			}
		} catch (IOException | CodingException | RuntimeException e) {
			throw new PKCSException("Invalid SignedData: " + e.getMessage());
		}
	}

	/**
	 * Returns the signers read, null before decode.
	 */
	public SignerInfo[] getSignerInfos() {
		return signerInfos;
	}

	/**
	 * Returns the certificate of the given issuer and serial number carried in the signature.
	 * @throws PKCSException if there is none
	 */
	public X509Certificate getCertificate(IssuerAndSerialNumber sid) throws PKCSException {
		ASN1Set certs = signedData == null ? null : signedData.getCertificates();
		if (certs != null) {
			for (ASN1Encodable e : certs.toArray()) {
				if (e instanceof ASN1Sequence) {
					try {
						X509Certificate c = new X509Certificate(Certificate.getInstance(e).getEncoded());
						if (sid.isIssuerAndSerialNumberOf(c)) {
							return c;
						}
					} catch (IOException | CertificateException ex) {
						throw new PKCSException("Invalid certificate in SignedData: " + ex.getMessage());
					}
				}
			}
		}
		throw new PKCSException("Certificate (Issuer=\"" + sid.getIssuer() + "\", S/N=" + sid.getSerialNumber()
				+ ") not included in SignedData.");
	}

	/**
	 * Verifies the signer of the given index as PKCS#7 demands: the message digest
	 * attribute against the content, the signature against the public key.
	 * @return the signer
	 * @throws SignatureException if the signature is not valid
	 */
	public SignerInfo verify(PublicKey publicKey, int signerInfoIndex) throws SignatureException {
		if (signerInfos == null || signerInfoIndex < 0 || signerInfoIndex >= signerInfos.length) {
			throw new SignatureException("No signer " + signerInfoIndex + ".");
		}
		SignerInfo signer = signerInfos[signerInfoIndex];
		if (!digestAlgorithms.contains(signer.getDigestAlgorithm())) {
			throw new SignatureException("Digest algorithm " + signer.getDigestAlgorithm().getName() + " not accepted.");
		}
		try {
			CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(content),
					new org.bouncycastle.asn1.cms.ContentInfo(CMSObjectIdentifiers.signedData, signedData));
			SignerInformation si = new ArrayList<SignerInformation>(cms.getSignerInfos().getSigners()).get(signerInfoIndex);
			if (!si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(publicKey))) {
				throw new SignatureException("Signature of signer " + signerInfoIndex + " not valid.");
			}
		} catch (CMSException | OperatorCreationException e) {
			throw new SignatureException("Signature of signer " + signerInfoIndex + " not valid: " + e.getMessage());
		}
		return signer;
	}
}
