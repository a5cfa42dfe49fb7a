/*
 * Verifies tickets against certificates loaded from a keystore. setCertificatesFromKeyStoreFile
 * collects the trusted-certificate entries. resolveTicket hands them, with the ticket string, to a
 * new Ticket, verifies it, and copies its user, system, client, expiry and code page into a
 * TicketInfoImpl. resolveTicket fails until a load has succeeded. Keystore type 0 selects IAIK and
 * type 2 JKS, and failures in both loading and resolving are rethrown as TicketResolveException.
 */
package cn.cc.cisp.ticket;

import iaik.security.provider.IAIK;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 
 * 票据验证对象
 *
 */
public class TicketResolver {
	
	private int keystoreType;
	/**
	 * Null until a keystore load succeeds; each successful load replaces the whole array.
	 */
	private X509Certificate[] certificates;

	public TicketResolver(int keystoreType) {
		this.keystoreType = keystoreType;
		this.certificates = null;
		Security.addProvider(new IAIK());
	}

	public void setCertificatesFromKeyStoreFile(String keystoreFilePath, char[] keystorePwd) {
		// Only the path is checked; the password, empty or null, goes straight to KeyStore.load.
		if (isNullOrEmptyString(keystoreFilePath)) {
			throw new TicketResolveException("TicketResolver.setCertificatesFromKeyStoreFile called with invalid file path or empty password");
		}
		InputStream fis = null;
		List list = new ArrayList();
		try {
			KeyStore keystore = null;

			// keystore type 0: IAIK keystore, 2: Java keystore
			if (this.keystoreType == 0)
				keystore = KeyStore.getInstance("IAIKKeyStore", "IAIK");
			else if (this.keystoreType == 2)
				keystore = KeyStore.getInstance("JKS", "SUN");
			else {
				throw new IllegalStateException("This is not an allowed keystore: " + this.keystoreType);
			}

			fis = new FileInputStream(keystoreFilePath);
			keystore.load(fis, keystorePwd);
			Enumeration en = keystore.aliases();
			while (en.hasMoreElements()) {
				String alias = (String) en.nextElement();
				// Key entries are skipped and only imported trusted certificates are kept; for
				// example, a keystore with one key pair and two imported certificates yields two.
				if (keystore.isCertificateEntry(alias)) {
					X509Certificate c = (X509Certificate) keystore.getCertificate(alias);
					list.add(c);
				}
			}
			// This exception is itself caught by the generic handler below, so callers see it
			// wrapped with the message Error.
			if (list.size() < 1) {
				throw new TicketResolveException("Keystore " + keystoreFilePath + " does not contain imported certificates");
			}

			// Assigned only after all aliases are read, so a failed load leaves the previous
			// certificates in place.
			this.certificates = ((X509Certificate[]) list.toArray(new X509Certificate[list.size()]));
		} catch (FileNotFoundException e) {
			throw new TicketResolveException("File " + keystoreFilePath + " could not be found in filesystem", e);
		} catch (SecurityException e) {
			throw new TicketResolveException("Access to file " + keystoreFilePath + " denied", e);
		} catch (KeyStoreException e) {
			throw new TicketResolveException("Internal Error: keystore Type JKS not available", e);
		} catch (CertificateException e) {
			throw new TicketResolveException("Internal Error: Not all certificates in keystore " + keystoreFilePath + " could be loaded", e);
		} catch (Exception e) {
			throw new TicketResolveException("Error", e);
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (Exception e) {
					throw new TicketResolveException("Error", e);
				}
			}
		}

	}

	public TicketInfo resolveTicket(String ticket) {
		if (isNullOrEmptyString(ticket)) {
			throw new TicketResolveException("input.null");
		}

		Ticket paTicket = null;
		// resolveTicket needs an earlier successful setCertificatesFromKeyStoreFile.
		if (this.certificates == null) {
			throw new TicketResolveException("certificates.null");
		}

		// Every exception inside is wrapped again, including the invalid-ticket one, whose message
		// becomes resolveTicket.ErrorTicket.invalid because the prefix and inner message are
		// joined with no separator.
		try {
			paTicket = new Ticket();
			paTicket.setCertificates(this.certificates);
			paTicket.setTicket(ticket);
			paTicket.verify();

			if (!paTicket.isValid()) {
				throw new TicketResolveException("Ticket.invalid");
			}
			return new TicketInfoImpl(paTicket.getUser(), paTicket.getSystemID(), paTicket.getSystemClient(),
					paTicket.getExpirationDate().getTime(), paTicket.getCodepage());
		} catch (Exception e) {
			throw new TicketResolveException("resolveTicket.Error" + e.getMessage(),e);
		}
	}
	
	/**
	 * Returns true if the given string is null or empty.
	 */
	public static boolean isNullOrEmptyString(String strIn) {
        // Whitespace-only strings count as empty too, since the value is trimmed before its length
        // is checked.
        if ((strIn == null) || strIn.trim().length() == 0) {
            return true;
        }
        else
            return false;
    }
}
