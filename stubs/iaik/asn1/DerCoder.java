// Stand-in for IAIK-JCE's iaik.asn1.DerCoder (IAIK-JCE is not served by any registry);
// BouncyCastle writes and reads the DER.
package iaik.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * DER encoding and decoding of ASN.1 values.
 */
public class DerCoder {

	private DerCoder() {
	}

	public static byte[] encode(ASN1Object obj) throws CodingException {
		try {
			return obj.toPrimitive().getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new CodingException(e.getMessage());
		}
	}

	public static ASN1Object decode(byte[] encoding) throws CodingException {
		try {
			return ASN1Object.fromPrimitive(ASN1Primitive.fromByteArray(encoding));
		} catch (IOException | RuntimeException e) {
			throw new CodingException("Invalid DER encoding: " + e.getMessage());
		}
	}
}
