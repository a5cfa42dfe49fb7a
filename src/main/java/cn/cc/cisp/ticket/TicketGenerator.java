/*
 * Builds signed client tickets from a key pair held in a keystore file. The constructor registers
 * the IAIK provider. setCertificatesFromKeyStoreFile then loads the certificate and private key
 * stored under the alias into fields. createTicket hands that pair to a new Ticket in create mode,
 * together with the user, system and validity values, and returns the resulting string. The
 * loading call must succeed before createTicket, or a null key and certificate are passed on.
 */
package cn.cc.cisp.ticket;

import iaik.security.provider.IAIK;
import iaik.x509.X509Certificate;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateException;

/**
 * 
 * 客户端票据生成接口
 * 该类只提供票据生成接口
 *
 */
public class TicketGenerator {

	/**
	 * Fixed at construction; any value other than 0 or 2 makes loading fail.
	 */
	private int keystoreType;
	private String keypairAlias;
	/**
	 * sKey and mCert stay null until setCertificatesFromKeyStoreFile completes.
	 */
	private PrivateKey sKey;
	private X509Certificate mCert;

	public TicketGenerator(int keyStoreType, String keyPairAlias) {
		this.keystoreType = keyStoreType;
		this.keypairAlias = keyPairAlias;
		// Security.addProvider returns -1 without adding anything when a provider of that name is
		// already installed, so building several generators does not stack providers.
		Security.addProvider(new IAIK());
	}

	public void setCertificatesFromKeyStoreFile(String keystoreFilePath, char[] keystorePassword, char[] keyPairPassword) {
		// A null or blank path, or an empty password array, is rejected before any file is opened.
		if (isNullOrEmptyString(keystoreFilePath) || keystorePassword.length < 1 || keyPairPassword.length < 1) {
			throw new TicketResolveException("TicketResolver.setCertificatesFromKeyStoreFile called with invalid file path or empty password");
		}
		InputStream fis = null;
		try {
			KeyStore keystore = null;
			// keystore type 0: IAIK keystore, 2: Java keystore
			if (this.keystoreType == 0)
				keystore = KeyStore.getInstance("IAIKKeyStore", "IAIK");
			else if (this.keystoreType == 2)
				keystore = KeyStore.getInstance("JKS", "SUN");
			else {
				// Being a RuntimeException, this is caught by the generic catch below and rethrown
				// as a TicketResolveException with message "Error".
				throw new IllegalStateException("This is not an allowed keystore: " + this.keystoreType);
			}

			fis = new FileInputStream(keystoreFilePath);
			keystore.load(fis, keystorePassword);
			java.security.cert.X509Certificate mCertJava = (java.security.cert.X509Certificate) keystore.getCertificate(this.keypairAlias);

			if (this.keystoreType == 0)
				this.mCert = ((X509Certificate) mCertJava);
			else if (this.keystoreType == 2) {
				// A JKS certificate is a provider-neutral object, so its DER encoding is re-parsed
				// to fit the IAIK-typed field; an IAIK keystore already yields IAIK objects, which
				// are simply cast.
				this.mCert = new X509Certificate(mCertJava.getEncoded());
			}

			// The key password is separate from the store password.
			this.sKey = ((PrivateKey) keystore.getKey(this.keypairAlias, keyPairPassword));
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
			// Closing in finally releases the file on every path; a failure here throws and
			// replaces any exception raised in the try block.
			if(fis!=null){
				try {
					fis.close();
				} catch (Exception e) {
					throw new TicketResolveException("Error", e);
				}
				
			}
		}
	}

	public String createTicket(String user, String systemClient, String systemId, int validtime, int validTimeMin) throws Exception{
		// Each call builds a fresh Ticket, so calls share only the loaded key pair.
		Ticket paTicket = new Ticket();
		paTicket.useNative(false);
		paTicket.setPrivateKeyPair(sKey, mCert);
		paTicket.setMode(Ticket.MODE_CREATE);
		paTicket.setUser(user);
		paTicket.setSystemClient(systemClient);
		paTicket.setSystemID(systemId);
		paTicket.setValidTime(validtime);
		paTicket.setValidTimeMin(validTimeMin);
		paTicket.create();
		return paTicket.getTicket();
	}

	public static boolean isNullOrEmptyString(String strIn) {
		// Whitespace-only input counts as empty, e.g. "  " returns true.
		return (strIn == null) || (strIn.trim().length() == 0);
	}
}
