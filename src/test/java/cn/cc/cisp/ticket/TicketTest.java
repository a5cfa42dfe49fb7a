package cn.cc.cisp.ticket;

import static org.junit.Assert.*;

import cn.cc.cisp.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TicketTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static final char[] PW = "secret".toCharArray();
	static KeyPair caKeys, userKeys;
	static X509Certificate ca, user, other;

	@BeforeClass
	public static void keys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		caKeys = g.generateKeyPair();
		userKeys = g.generateKeyPair();
		ca = cert("CN=ca", "CN=ca", caKeys.getPublic(), 1);
		user = cert("CN=user", "CN=ca", userKeys.getPublic(), 2);
		other = cert("CN=other", "CN=other", caKeys.getPublic(), 3);
	}

	static X509Certificate cert(String subject, String issuer, PublicKey key, long serial) throws Exception {
		Date now = new Date();
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(issuer),
				BigInteger.valueOf(serial), new Date(now.getTime() - 60000), new Date(now.getTime() + 86400000),
				new X500Name(subject), key).build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
	}

	/** a keystore file of the type holding the signing key (alias sso) or the given certificates */
	static String store(String type, boolean withKey, X509Certificate... certs) throws Exception {
		KeyStore ks = KeyStore.getInstance(type);
		ks.load(null, null);
		if (withKey)
			ks.setKeyEntry("sso", userKeys.getPrivate(), PW, new Certificate[] { user, ca });
		for (int i = 0; i < certs.length; i++)
			ks.setCertificateEntry("c" + i, certs[i]);
		File f = tmp.newFile();
		try (OutputStream out = new FileOutputStream(f)) {
			ks.store(out, PW);
		}
		return f.getPath();
	}

	static TicketGenerator generator() throws Exception {
		TicketGenerator g = new TicketGenerator(2, "sso");
		g.setCertificatesFromKeyStoreFile(store("JKS", true), PW, PW);
		return g;
	}

	static Ticket created(boolean ownCert, int hours, InfoUnit extra) throws Exception {
		Ticket c = new Ticket();
		c.setPrivateKeyPair(userKeys.getPrivate(), new iaik.x509.X509Certificate(user.getEncoded()));
		c.setMode(Ticket.MODE_CREATE);
		c.setIncludeOwnCert(ownCert);
		c.setUser("u1");
		c.setValidTime(hours);
		if (extra != null)
			c.addInfoUnit(extra);
		c.create();
		return Ticket.readTicket(new ByteArrayInputStream(StringUtils.decodeBase64(c.getTicket())));
	}

	@Test
	public void generatorAndResolver() throws Exception {
		for (int type : new int[] { 2, 0 }) {
			String storeType = type == 2 ? "JKS" : "PKCS12";
			TicketGenerator g = new TicketGenerator(type, "sso");
			g.setCertificatesFromKeyStoreFile(store(storeType, true), PW, PW);
			long before = System.currentTimeMillis() / 60000;
			String ticket = g.createTicket("张三", "100", "SYS", 2, 30);
			long after = System.currentTimeMillis() / 60000;
			TicketResolver r = new TicketResolver(type);
			r.setCertificatesFromKeyStoreFile(store(storeType, false, user), PW);
			TicketInfoImpl info = (TicketInfoImpl) r.resolveTicket(ticket);
			assertEquals("张三", info.getUser());
			assertEquals("SYS", info.getSystemId());
			assertEquals("100", info.getClientId());
			assertEquals("UTF8", info.getCodePage());
			long created = (info.getExpiration().getTime() - 150 * 60000L) / 60000;
			assertTrue(created >= before && created <= after);
		}
	}

	@Test
	public void infosOnlyAfterVerify() throws Exception {
		Ticket t = created(false, 1, new InfoUnit(32, InfoUnit.jcharToUTF8("svc:u42")));
		assertEquals("Ticket not verified.", assertThrows(TicketException.class, t::getInfoUnits).getId());
		assertThrows(TicketException.class, () -> t.getInfoUnit(1));
		assertThrows(TicketException.class, () -> t.getUser("svc"));
		assertThrows(TicketException.class, t::getSignerCert);
		assertThrows(WrongTicketModeException.class, () -> t.setUser("x"));
		t.setCertificates(new X509Certificate[] { ca, user });
		t.verify();
		assertEquals("u42", t.getUser("svc"));
		assertNull(t.getUser("other"));
		assertEquals("u1", t.getInfoUnit(1).getString("UTF8"));
		assertEquals(1, t.getInfoUnit(5).getInt());
		assertEquals(8, Collections.list(t.getInfoUnits()).size()); // 32, 1-5, 10 and the signature
		assertEquals(user, t.getSignerCert());
		assertTrue(t.isValid());
		// the validity period begins on the whole minute of the creation time
		assertEquals(0, t.getStartValidDate().getTimeInMillis() % 60000);
	}

	@Test
	public void signerCertificate() throws Exception {
		// carried in the ticket, it is trusted as signed by the trusted CA
		Ticket t = created(true, 1, null);
		t.setCertificates(new X509Certificate[] { ca });
		t.verify();
		assertEquals(user, t.getSignerCert());
		Ticket notCarried = created(false, 1, null);
		notCarried.setCertificates(new X509Certificate[] { ca });
		assertTrue(assertThrows(SignatureException.class, notCarried::verify).getMessage().endsWith("not found."));
		Ticket untrusted = created(true, 1, null);
		untrusted.setCertificates(new X509Certificate[] { other });
		assertEquals("Signer-Certificate not trusted.", assertThrows(SignatureException.class, untrusted::verify).getMessage());
	}

	@Test
	public void resolverRefusals() throws Exception {
		TicketResolver r = new TicketResolver(2);
		String ticket = generator().createTicket("u1", "100", "SYS", 1, 0);
		assertEquals("certificates.null", assertThrows(TicketResolveException.class, () -> r.resolveTicket(ticket)).getId());
		r.setCertificatesFromKeyStoreFile(store("JKS", false, user), PW);
		assertEquals("input.null", assertThrows(TicketResolveException.class, () -> r.resolveTicket("")).getId());
		// a changed byte in the user name, then in the signature
		for (int i : new int[] { 8, -1 }) {
			byte[] raw = StringUtils.decodeBase64(ticket);
			raw[i < 0 ? raw.length - 1 : i] ^= 1;
			Throwable e = assertThrows(TicketResolveException.class, () -> r.resolveTicket(StringUtils.encodeBase64(raw))).getCause();
			assertTrue(e.getMessage(), i < 0 ? e instanceof SignatureException
					: ((TicketResolveException) e).getId().contains("Message digest"));
		}
		String expired = generator().createTicket("u1", "100", "SYS", 0, 0);
		assertTrue(assertThrows(TicketResolveException.class, () -> r.resolveTicket(expired)).getCause() instanceof TicketExpiredException);
		Ticket t = created(false, 0, null);
		assertFalse(t.isValid());
		assertTrue(t.isValid(2));
	}

	@Test
	public void verifyRefusesReusedOrUnsigned() throws Exception {
		// a reused instance checks the expiry of the next ticket it is given
		Ticket t = created(false, 1, null);
		t.setCertificates(new X509Certificate[] { ca, user });
		assertTrue(t.isValid());
		t.setTicket(generator().createTicket("u1", "100", "SYS", 0, 0));
		assertThrows(TicketExpiredException.class, t::verify);
		// a signature without any signer
		Ticket unsigned = created(false, 1, null);
		unsigned.setCertificates(new X509Certificate[] { ca, user });
		unsigned.derSignature = new ContentInfo(CMSObjectIdentifiers.signedData, new SignedData(new DERSet(),
				new ContentInfo(CMSObjectIdentifiers.data, null), null, null, new DERSet())).getEncoded();
		assertThrows(SignatureException.class, unsigned::verify);
	}

	@Test
	public void generatorRefusals() throws Exception {
		TicketGenerator g = generator();
		for (int min : new int[] { -1, 60 })
			assertTrue(assertThrows(TicketException.class, () -> g.createTicket("u1", "100", "SYS", 1, min)).getId().startsWith("Invalid argument"));
		String keys = store("JKS", true);
		assertTrue(assertThrows(TicketResolveException.class, () -> new TicketGenerator(1, "sso").setCertificatesFromKeyStoreFile(keys, PW, PW))
				.getCause() instanceof IllegalStateException);
		assertTrue(assertThrows(TicketResolveException.class, () -> new TicketResolver(2).setCertificatesFromKeyStoreFile(keys + ".missing", PW))
				.getCause() instanceof FileNotFoundException);
	}
}
