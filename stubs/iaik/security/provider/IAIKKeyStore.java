// Stand-in for the keystore type "IAIKKeyStore" of IAIK-JCE's provider (IAIK-JCE is not served by any
// registry). IAIK's own file format can't be had: this keystore reads and writes PKCS#12 and hands out
// its certificates as iaik.x509.X509Certificate.
package iaik.security.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

import iaik.x509.X509Certificate;

/**
 * A PKCS#12 keystore handing out IAIK certificates.
 */
public class IAIKKeyStore extends KeyStoreSpi {

	private final KeyStore store;

	public IAIKKeyStore() throws KeyStoreException {
		store = KeyStore.getInstance("PKCS12");
	}

	private static Certificate toIAIK(Certificate c) {
		if (c == null || c instanceof X509Certificate || !(c instanceof java.security.cert.X509Certificate)) {
			return c;
		}
		try {
			return new X509Certificate(c.getEncoded());
		} catch (CertificateException e) {
			throw new IllegalStateException("Certificate not readable: " + e.getMessage(), e);
		}
	}

	public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
		try {
			return store.getKey(alias, password);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public Certificate[] engineGetCertificateChain(String alias) {
		try {
			Certificate[] chain = store.getCertificateChain(alias);
			if (chain != null) {
				for (int i = 0; i < chain.length; i++) {
					chain[i] = toIAIK(chain[i]);
				}
			}
			return chain;
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public Certificate engineGetCertificate(String alias) {
		try {
			return toIAIK(store.getCertificate(alias));
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public Date engineGetCreationDate(String alias) {
		try {
			return store.getCreationDate(alias);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
		store.setKeyEntry(alias, key, password, chain);
	}

	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
		store.setKeyEntry(alias, key, chain);
	}

	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
		store.setCertificateEntry(alias, cert);
	}

	public void engineDeleteEntry(String alias) throws KeyStoreException {
		store.deleteEntry(alias);
	}

	public Enumeration<String> engineAliases() {
		try {
			return store.aliases();
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean engineContainsAlias(String alias) {
		try {
			return store.containsAlias(alias);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public int engineSize() {
		try {
			return store.size();
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean engineIsKeyEntry(String alias) {
		try {
			return store.isKeyEntry(alias);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean engineIsCertificateEntry(String alias) {
		try {
			return store.isCertificateEntry(alias);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public String engineGetCertificateAlias(Certificate cert) {
		try {
			return store.getCertificateAlias(cert);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException,
			CertificateException {
		try {
			store.store(stream, password);
		} catch (KeyStoreException e) {
			throw new IOException(e);
		}
	}

	public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException,
			CertificateException {
		store.load(stream, password);
	}
}
