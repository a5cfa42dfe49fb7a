// Stand-in for IAIK-JCE's iaik.asn1.structures.AlgorithmID (IAIK-JCE is not served by any registry);
// names and encoding come from BouncyCastle.
package iaik.asn1.structures;

import java.io.IOException;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.ObjectID;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

/**
 * An algorithm identifier.
 */
public class AlgorithmID implements ASN1Type {

	public static final AlgorithmID sha = new AlgorithmID(new ObjectID("1.3.14.3.2.26", "SHA"));
	public static final AlgorithmID sha1 = sha;
	public static final AlgorithmID md5 = new AlgorithmID(new ObjectID("1.2.840.113549.2.5", "MD5"));

	private final ObjectID algorithm;

	public AlgorithmID(ObjectID algorithm) {
		this.algorithm = algorithm;
	}

	public ObjectID getAlgorithm() {
		return algorithm;
	}

	/**
	 * Returns the JCA name of the algorithm, e.g. SHA1 or SHA1WITHRSA.
	 */
	public String getName() {
		return new DefaultAlgorithmNameFinder().getAlgorithmName(new ASN1ObjectIdentifier(algorithm.getID()));
	}

	/**
	 * Returns the identifier with NULL parameters.
	 */
	public ASN1Object toASN1Object() throws CodingException {
		try {
			return DerCoder.decode(new AlgorithmIdentifier(new ASN1ObjectIdentifier(algorithm.getID()), DERNull.INSTANCE).getEncoded());
		} catch (IOException e) {
			throw new CodingException(e.getMessage());
		}
	}

	public boolean equals(Object obj) {
		return obj instanceof AlgorithmID && ((AlgorithmID) obj).algorithm.equals(algorithm);
	}

	public int hashCode() {
		return algorithm.hashCode();
	}
}
