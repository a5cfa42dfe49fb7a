// Stand-in for IAIK-JCE's iaik.pkcs.pkcs7.ContentInfo (IAIK-JCE is not served by any registry);
// BouncyCastle parses the structure.
package iaik.pkcs.pkcs7;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.pkcs.PKCSException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * A PKCS#7 ContentInfo: SEQUENCE { contentType, [0] EXPLICIT content OPTIONAL }.
 */
public class ContentInfo {

	private final ObjectID contentType;
	private byte[] content;

	/**
	 * A content info of the given type without content.
	 */
	public ContentInfo(ObjectID contentType) {
		this.contentType = contentType;
	}

	/**
	 * Reads a DER encoded content info.
	 */
	public ContentInfo(InputStream is) throws IOException, PKCSException {
		byte[] encoding = is.readAllBytes();
		try {
			org.bouncycastle.asn1.cms.ContentInfo ci =
					org.bouncycastle.asn1.cms.ContentInfo.getInstance(ASN1Primitive.fromByteArray(encoding));
			contentType = new ObjectID(ci.getContentType().getId());
			ASN1Encodable c = ci.getContent();
			content = c == null ? null : c.toASN1Primitive().getEncoded();
		} catch (IOException | RuntimeException e) {
			throw new PKCSException("Invalid ContentInfo: " + e.getMessage());
		}
	}

	public ObjectID getContentType() {
		return contentType;
	}

	/**
	 * Returns the encoding of the content, empty if there is none.
	 */
	public InputStream getContentInputStream() {
		return new ByteArrayInputStream(content == null ? new byte[0] : content);
	}

	public ASN1Object toASN1Object() throws CodingException {
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(contentType);
		if (content != null) {
			seq.addComponent(new CON_SPEC(0, DerCoder.decode(content)));
		}
		return seq;
	}
}
