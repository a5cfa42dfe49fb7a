package cn.cc.cisp.ticket;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/**
 * Base of a logon ticket: the ticket state, the info getters and the checks of
 * the signer certificate against the trusted certificates.
 */
public abstract class TicketVerifier {

	/**
	 * The ticket state: 0 nothing set, 1 set, 2 verified, 3 created.
	 */
	protected int state = 0;

	/**
	 * Whether the info getters demand a verified ticket.
	 */
	protected boolean enforceVerify = true;

	/**
	 * Returns whether the info getters demand a verified ticket (on by default).
	 */
	public boolean isEnforceVerify() {
		return enforceVerify;
	}

	/** Returns the java encoding of the ticket's codepage. */
	public abstract String getCodepage();

	/** Sets a ticket in Base64. */
	public abstract void setTicket(String ticket);

	/** Sets a ticket in its raw bytes. */
	public abstract void setTicket(byte[] ticket);

	/** Returns the ticket in Base64. */
	public abstract String getTicket();

	/** Returns the user identifier. */
	public abstract String getUser();

	/** Returns the issuing system instance. */
	public abstract String getSystemID();

	/** Returns the issuing system client. */
	public abstract String getSystemClient();

	/** Returns the info unit of the given id, or null. */
	public abstract InfoUnit getInfoUnit(int code);

	/** Returns all info units. */
	public abstract Enumeration<InfoUnit> getInfoUnits();

	/** Sets the trusted certificates. */
	public abstract void setCertificates(X509Certificate[] c);

	/** Returns the certificate the ticket was verified with. */
	public abstract X509Certificate getSignerCert();

	/** Returns whether the ticket is within its validity period. */
	public abstract boolean isValid();

	/** Verifies signature, signer trust and validity of the ticket set. */
	public abstract void verify() throws Exception;

	/**
	 * Returns the certificate entries of a keystore.
	 */
	protected X509Certificate[] getCertsFromKeyStore(KeyStore ks) throws KeyStoreException {
		List<X509Certificate> certs = new ArrayList<X509Certificate>();
		for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
			String alias = e.nextElement();
			if (ks.isCertificateEntry(alias)) {
				certs.add((X509Certificate) ks.getCertificate(alias));
			}
		}
		return certs.toArray(new X509Certificate[certs.size()]);
	}

	/**
	 * Finds the certificate of the given issuer name (RFC 2253) and serial number.
	 * @return the certificate, or null if none matches
	 */
	protected X509Certificate findCertificate(X509Certificate[] certs, String issuer, BigInteger serial) {
		if (certs == null) {
			return null;
		}
		X500Principal name = new X500Principal(issuer);
		for (X509Certificate c : certs) {
			if (c.getSerialNumber().equals(serial) && c.getIssuerX500Principal().equals(name)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Checks a certificate against the trusted ones: it is trusted when it is one
	 * of them or signed by one of them.
	 * @param checkValidity whether the certificate must also be within its validity period
	 */
	protected boolean verifyCertificate(X509Certificate[] trusted, X509Certificate cert, boolean checkValidity) {
		if (trusted == null || cert == null) {
			return false;
		}
		try {
			if (checkValidity) {
				cert.checkValidity();
			}
		} catch (GeneralSecurityException e) {
			return false;
		}
		for (X509Certificate t : trusted) {
			if (t.equals(cert)) {
				return true;
			}
			if (t.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
				try {
					cert.verify(t.getPublicKey());
					return true;
				} catch (GeneralSecurityException e) {
					// not signed by this one
				}
			}
		}
		return false;
	}
}
