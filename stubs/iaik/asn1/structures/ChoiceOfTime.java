// Stand-in for IAIK-JCE's iaik.asn1.structures.ChoiceOfTime (IAIK-JCE is not served by any registry);
// BouncyCastle chooses and encodes the time.
package iaik.asn1.structures;

import java.io.IOException;
import java.util.Date;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;

import org.bouncycastle.asn1.cms.Time;

/**
 * A time as UTCTime (years 1950 to 2049) or GeneralizedTime.
 */
public class ChoiceOfTime {

	private final Date date;

	/**
	 * The current time.
	 */
	public ChoiceOfTime() {
		date = new Date();
	}

	public ASN1Object toASN1Object() throws CodingException {
		try {
			return DerCoder.decode(new Time(date).getEncoded());
		} catch (IOException e) {
			throw new CodingException(e.getMessage());
		}
	}
}
