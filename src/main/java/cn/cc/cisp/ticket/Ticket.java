package cn.cc.cisp.ticket;

import cn.cc.cisp.util.Assert;
import cn.cc.cisp.util.StringUtils;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.ConstructedType;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.SET;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.ChoiceOfTime;
import iaik.pkcs.PKCSException;
import iaik.pkcs.pkcs7.ContentInfo;
import iaik.pkcs.pkcs7.IssuerAndSerialNumber;
import iaik.pkcs.pkcs7.SignedData;
import iaik.pkcs.pkcs7.SignerInfo;
import iaik.utils.CryptoUtils;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateNotYetValidException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SimpleTimeZone;
import java.util.Vector;

/**
 * <dl>
 * <dt><b>Title:</b>
 * <dd>SSO Logon-Ticket API</dd>Ticket.java
 * </dt>
 * <dt><b>Description:</b>
 * <dd>This class provides an API to evaluate and create SSO Logon Tickets.
 *
 * <p>
 * To evaluate an incoming ticket, get an instance of Ticket, set the trusted
 * certificates of issuing systems and put in the ticket string. Then call verify
 * which will throw an exception if any problems occur during verification. If no
 * exception occurs, the verification is successful and the passed SSO Logon Ticket
 * is guaranteed to be properly signed and still valid at the moment of
 * verification. All verified infos about the user can be queried now.
 * </p>
 *
 * <p>
 * To create a new ticket, get an instance of Ticket, set the user identifier, an 
 * optional service identifier, and optionally additional infos. 
 * Then create the ticket, sign and Base-64 encode it. The ticket string can the 
 * be passed to application servers or web servers.
 * </p>
 *
 * </dd>
 * </dt>
 * </dl>
 *
 */

public class Ticket extends TicketVerifier {

  ///////////////////////////////////////////////////////////////////
  //  member variables
  //

  // --- general ---
  /**
   * The ticket version byte.
   */
  private int version;

  /**
   * The user code page in machine representation (i.e. a 4-byte string with a numerical
   * value between 0000 and 9999).
   * The meaning of the number must be decided for yourself and do not need
   * to correspond to specific Java charset!
   */
  private String codepage = "";
  
  /**
   * Converted codepage, i.e. a java character encoding scheme name.
   * 
   */
  private String encoding = null;

  /**
   * The user identifier.
   */
  private String user = "";

  /**
   * The issuing system instance.
   */
  private String sysID = "";

  /**
   * The issuing system client.
   */
  private String sysClient = "";

  /**
   * The creation time.
   */
  private String createTime = "000000000000";

  /**
   * The valid time in hours.
   */
  private int validTime = 0;

  /**
   * The valid time in minutes.
   */
  private int validTimeMin = 0;
  
// --- signature ---

  /**
   * The PKCS7 SignedData (incl. an optional certificate chain!).
   */
  protected byte[] derSignature = null;

  /**
   * The ticket data (i.e. the TBS part) in DER encoding.
   */
  protected byte[] tbsData = null;

// --- infos ---

  /**
   * The InfoUnits.
   */
  protected Vector<InfoUnit> infoUnits = new Vector<InfoUnit>();

  // --- TicketVerifier member ---

  /**
   * The trusted certificates.
   */
  private java.security.cert.X509Certificate[] trustedCerts = null;
  
  /**
   * The certificate of the signer. (Only set when ticket has been verified!)
   */
  protected java.security.cert.X509Certificate signerCert = null;
  
  // --- creation ---

  /**
   * The private key for signing the ticket.
   *  Key should belong to trusted certificate.
   */
  private PrivateKey sKey;

  /**
   * The Signing certificate. Should be a trusted certificate.
   */
  private X509Certificate mCert;
 
  /**
   * Encoded ticket.
   */
  private String mTicket = null;

  /**
   * Add own certificate to signed message?
   */
  protected boolean includeOwnCert = false;
  
  /**
     * Start time in GMT.
     */
  protected Calendar startTime;
  /**
   * End time in GMT.
   */
  protected Calendar endTime;

  /**
   * Set when a validity check has succeeded.
   */
  private boolean isTicketValidChecked = false;

  // --- various modes ---

  /**
   * The current mode.
   * - -1: undefined
   * - 0: verification of a ticket
   * - 1: generation of a new ticket
   */
  protected int mMode;
  
  /**
   * Ticket mode undefined.
   */
  public static final int MODE_UNDEFINED = -1;

  /**
   * Ticket mode verify.
   */
  public static final int MODE_VERIFY = 0;
  
  /**
    * Ticket mode generate.
    */
  public static final int MODE_CREATE = 1;

  /**
    * Ticket mode after generation and signing.
    */
  public static final int MODE_CREATED = 3;
  
  public Ticket() {
    mTicket = null;
    mMode = MODE_UNDEFINED;
  }
  
  /** use native method? */
  protected boolean useNative = false;

  /**
   * Returns the codepage of the ticket source data.
   * @return The codepage
   */
  @Override
  public String getCodepage() {
    return encoding;
  }
  /**
   * Sets the verify or create mode for this instance.
   * @param mode The mode required by the calling application
   */
  public void setMode (int mode) {
    mMode = mode;
  }

  /** specifies whether to use the native signer */
  public void useNative(boolean useNative) {
    this.useNative = useNative;
  }
  /**
   * setTicket takes a ticket string in Base64 format and is used to initialize
   * and process a Ticket instance.
   * @param ticket SSO ticket string
   * @exception	TicketException	if errors occur during ticket processing.
   */
  @Override
  public void setTicket(String ticket) throws TicketException {
    mTicket = ticket;
    setTicket(StringUtils.decodeBase64(ticket));
    mMode = MODE_VERIFY;
  }
  
  /**
   * setTicket takes the raw ticket bytes and is used to initialize
   * and process a Ticket instance.
   * @param ticket SSO ticket bytes
   * @exception	TicketException	if errors occur during ticket processing.
   */
  @Override
  public void setTicket(byte[] ticket) throws TicketException {
    setTicket(new ByteArrayInputStream(ticket));
    mMode = MODE_VERIFY;
  }
  
  /** determines whether sender certificate will included in the signed message or not 
    * @param includeCert true to include the own certificate
    */
  public void setIncludeOwnCert(boolean includeCert) {
    this.includeOwnCert = includeCert;
  }

  /**
   * setTicket reads a ticket from the given InputStream, which is assumed to
   * be in SSO Ticket DER format. The ticket data is automatically decoded.
   * @param source	The input stream
   * @exception	TicketException	if errors occur during ticket reading or parsing.
   */
  public void setTicket(InputStream source) throws TicketException {
    ByteArrayOutputStream bout = new ByteArrayOutputStream(); // for TBS data

    // clear the infounits
    infoUnits.clear();
    isTicketValidChecked = false;
    validTime = validTimeMin = 0;
    
    // Init ticket data
    try {
      version = source.read();
      bout.write(version);

      byte[] codepageBytes = InfoUnit.readRaw(source, 4);
      codepage = InfoUnit.bytesToString(codepageBytes, null);
      bout.write(codepageBytes);
      if (!codepageEncoding.containsKey(codepage))
        throw new TicketException("Unsupported codepage " + codepage + " in ticket."); 
      encoding = codepageEncoding.get(codepage);

      // read infos
      for (InfoUnit i = InfoUnit.readInfoUnit(source);i!=null;i = InfoUnit.readInfoUnit(source)){

        if (i.getID() == 255) {
          // DER signature
          derSignature = i.getContent();
        } else {
          // now let's store the infos
          i.writeTo(bout);
          switch (i.getID()) {
            case 1: // user identifier
              user = i.getString(encoding);
              break;
            case 2: // issuing system client
              sysClient = i.getString(encoding);
              break;
            case 3: // issuing system server instance
              sysID = i.getString(encoding);
              break;
            case 4: // creation time
              createTime = i.getString(encoding);
              break;
            case 5: // valid time (hour)
              validTime = i.getInt();
              break;
            case 7: // valid time (minute)
              validTimeMin = i.getInt();
              break;
          }
        }
        // add this info-unit to the list of units
        infoUnits.addElement(i);
      } /* endfor */
      bout.close();
      tbsData = bout.toByteArray(); // save for verification
    } catch(Exception e) {
      throw new TicketException("An error occurred while setting a sso logon ticket for verification.",e);
    } /* endtry */

    // to some sanity checks
    if (createTime.length()<12)
      throw new TicketException("CreationTime.Error",createTime);

    // set the validity vector
    int year = Integer.parseInt(createTime.substring(0,4));
    int month= Integer.parseInt(createTime.substring(4,6));
    int day  = Integer.parseInt(createTime.substring(6,8));
    int hour = Integer.parseInt(createTime.substring(8,10));
    int min  = Integer.parseInt(createTime.substring(10,12));
    int sec  = 0;

    // set start and end valid date
    startTime = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
    startTime.set(year, month - 1, day, hour, min, sec);
    startTime.set(Calendar.MILLISECOND, 0);
    endTime = (Calendar) startTime.clone();
    endTime.add(Calendar.HOUR_OF_DAY, validTime);
    endTime.add(Calendar.MINUTE, validTimeMin);

    state = 1;
    mMode = MODE_VERIFY;

  }

  /**
   * getUser returns a String containing the user information part in
   * the ticket.
   * @return The String containing the user information.
   * @exception	TicketException	if the instance is not in verify mode or no ticket is set.
   */
  @Override
  public String getUser() throws TicketException {
    
    if ( mMode != MODE_VERIFY )
      throw new WrongTicketModeException("This instance is not in verify mode.");
    
    if (state == 0)
      throw new TicketException("No Ticket set.");

    return user;
  }

  /**
   * getUser returns the user information stored for the given service identifier.
   * InfoUnits with IDs from 32 to 63 are searched for a UTF8 string starting with
   * the service identifier followed by ':'. The remainder after the first ':' is
   * returned; if no matching entry is found, null is returned.
   * 
   * @param service The service identifier.
   * @return The String containing the user information.
   * @exception	TicketException	if the instance is not in verify mode, no ticket is set,
   * or verification is enforced but has not been performed.
   */
  public String getUser(String service) throws TicketException, UnsupportedEncodingException 
  {
    if ( mMode != MODE_VERIFY )
      throw new WrongTicketModeException("This instance is not in verify mode.");
    if (state == 0)
      throw new TicketException("No Ticket set.");
    if (super.isEnforceVerify() && (state != 2))
      throw new TicketException("Ticket not verified.");
    //
    Enumeration<InfoUnit> e = infoUnits.elements();
    
    while (e.hasMoreElements())
    {
      InfoUnit i = e.nextElement();
      int pos = i.getID();
      if ((pos >= 32) && (pos < 64))
      {
        String serviceAndIdentification = i.getString("UTF8");
        if (serviceAndIdentification.startsWith(service + ":"))
          return serviceAndIdentification.substring(serviceAndIdentification.indexOf(':') + 1);
      }
    }
    return null;
  }

  /**
   * getSystemID retrieves the system instance identifier, if set.
   * @return The system instance identifier.
   * @exception	TicketException	if the instance is not in verify mode or no ticket is set.
   */
  @Override
  public String getSystemID() throws TicketException {
    if ( mMode != MODE_VERIFY )
      throw new WrongTicketModeException("This instance is not in verify mode.");
    if (state == 0)
      throw new TicketException("No Ticket set.");
    return sysID;
  }

  /**
   * getSystemClient retrieves the system client identifier, if part of the ticket.
   * @return The system client identifier.
   * @exception	TicketException	if the instance is not in verify mode or no ticket is set.
   */
  @Override
  public String getSystemClient() throws TicketException {
    if ( mMode != MODE_VERIFY )
      throw new WrongTicketModeException("This instance is not in verify mode.");
    if (state == 0)
      throw new TicketException("No Ticket set.");
    return sysClient;
  }

  /**
   * getInfoUnit returns the InfoUnit with the given code, if present in the ticket.
   * @param code The InfoUnit code.
   * @return InfoUnit instance with the given code, or null, if no such InfoUnit is present.
   * @exception	TicketException	if the instance is not in verify mode, no ticket is set,
   * or verification is enforced but has not been performed.
   */
  @Override
  public InfoUnit getInfoUnit(int code) throws TicketException
  {
    if ( mMode != MODE_VERIFY )
      throw new WrongTicketModeException("This instance is not in verify mode.");
    if (state == 0)
      throw new TicketException("No Ticket set.");
    if (super.isEnforceVerify() && (state != 2))
      throw new TicketException("Ticket not verified.");
    InfoUnit i = null;
    for (Iterator<InfoUnit> iter = infoUnits.iterator(); iter.hasNext(); ) {
      if ((i = iter.next()).getID() == code)
        return i;
    } /* endfor */
    return null;
  }

  /**
   * getInfoUnits returns all InfoUnits of the ticket.
   * @return Enumeration over Info Units
   * @exception	TicketException	if the instance is not in verify mode, no ticket is set,
   * or verification is enforced but has not been performed.
   */
  @Override
  public Enumeration<InfoUnit> getInfoUnits() throws TicketException
  {
    if ( mMode != MODE_VERIFY )
      throw new WrongTicketModeException("This instance is not in verify mode.");
    if (state == 0)
      throw new TicketException("No Ticket set.");
    if (super.isEnforceVerify() && (state != 2))
      throw new TicketException("Ticket not verified.");
    return infoUnits.elements();
  }

  /**
   * toString prints out any information presently available about the ticket.
   * Intended for debugging only.
   * @return The objects string representation.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer("Ticket ");
    if (state == 0) {
      sb.append("[not initialized]\n");
    } else {
      //
      if (state == 2)
        sb.append("[verified]\n");
      else sb.append("[initialized]\n");
      //
      sb.append("  Ticket Version  = "+version+"\n");
      sb.append("  Ticket Codepage = "+codepage+" (Encoding="+encoding+")\n");
      sb.append("  User = "+user+"\n");
      sb.append("  Issuing System ID     = "+sysID+"\n");
      sb.append("  Issuing System Client = "+sysClient+"\n");
      sb.append("  Creation Time = "+createTime+"\n");
      sb.append("  Valid Time    = "+validTime+" h "+validTimeMin+" min\n");
      if ((startTime != null) && (endTime != null)) {
        sb.append("  Valid from   "+startTime.getTime()+"   until   "+endTime.getTime()+"\n");
      }
      sb.append("  Signature (length="+derSignature.length+" bytes)\n");
      for (Iterator<InfoUnit> iter=infoUnits.iterator(); iter.hasNext(); ) { // infos
        InfoUnit i = iter.next();
        sb.append("  InfoUnit "+i.getID()+", length="+i.getContent().length+"\n");
      } /* endfor */
    } /* endif */
    return sb.toString();
  }

  /**
   * readTicket is a static method to initialize a Ticket instance from a InputStream
   * containing an SSO Logon Ticket in DER format.
   * Note: This method does not perform any verification!
   * @param source	The InputStream object.
   * @return A Ticket instance.
   * @exception	Exception	if decoding errors occur.
   */
  public static Ticket readTicket(InputStream source) throws Exception {
    Ticket t = new Ticket();
    t.setTicket(source);
    return t;
  }

  /**
   * Sets the verification certs using an array of X509Certificates.
   * @param c An array of java.security.cert.X509Certificate classes.
   */
  @Override
  public void setCertificates(java.security.cert.X509Certificate[] c)
  {
    trustedCerts = new java.security.cert.X509Certificate[c.length];
    for(int i=0; i<c.length; i++)
    {
      trustedCerts[i] = c[i];
    }
  }
  
  /**
   * Loads the verification certs from a keystore.
   * @param is The keystore stream; closed afterwards.
   * @param storetype 0 for an IAIK keystore, 2 for a JKS keystore.
   * @param password The keystore password.
   */
  public void setCertificates(InputStream is, int storetype, char[] password)
  throws Exception {
    KeyStore ks;

    // init the certificates
    if (storetype==0) {
      ks = KeyStore.getInstance("IAIKKeyStore", "IAIK");
    } else if (storetype == 2) {
      ks = KeyStore.getInstance("JKS", "SUN");
    } else {
      throw new IllegalArgumentException("Unknown keystore type");
    }
    try {
      ks.load(is, password);
      setCertificates(getCertsFromKeyStore(ks));
    } finally {
      is.close();
    }
  }

  /**
   * getSignerCertificate returns the certificate object which was used to verify the
   * signature of this ticket.
   * @return An X509Certificate object. If the ticket hasn't yet been verified, a
   * TicketException exception is thrown.
   * @exception TicketException If verification of this instance has not been performed.
   */
  public X509Certificate getSignerCertificate() throws TicketException {
    java.security.cert.X509Certificate signercert = getSignerCert();
    X509Certificate x509signercert = null;
    if (signercert instanceof X509Certificate) {
      // IAIK cert?
      x509signercert = (X509Certificate)signercert;
    } else {
      try {
        x509signercert = new X509Certificate(signercert.getEncoded());
      } catch(CertificateException e) {
        throw new TicketException(e.getMessage());
      }
    }    
    return x509signercert;
  }

  /**
   * getSignerCert returns the certificate object which was used to verify the
   * signature of this ticket.
   * @return An X509Certificate object. 
   * @exception TicketException If verification of this instance has not been performed.
   */
  @Override
  public java.security.cert.X509Certificate getSignerCert() throws TicketException {
    if ( mMode != MODE_VERIFY )
      throw new WrongTicketModeException("This instance is not in verify mode.");
    if (state != 2)
      throw new TicketException("Ticket not verified.");
    return signerCert;
  }

  /**
   * Sets the signature with a private key and a respective certificate. The private
   * key corresponds to the given certificate.
   * An application must set a signature (consisting of a private key/certificate pair)
   * before creating a ticket with create().
   * @param k The PrivateKey
   * @param xc The X509Certificate object (IAIK object) 
   */
  public void setPrivateKeyPair(PrivateKey k, X509Certificate xc) {
    sKey = k;
    mCert = xc;
  }

  /**
   * Checks whether the ticket is still valid, i.e.
   * the creation time plus the ticket's valid time is before the current date.
   * No signature check is made ! 
   * @return true if valid, false otherwise
   */
  @Override
  public boolean isValid() {
    Calendar now = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
    boolean start = now.after(startTime);
    boolean end = now.before(endTime);

    if (start && end) {
      isTicketValidChecked = true;
    }

    return start && end;
  }


  /**
    * Checks whether the ticket is still valid, i.e.
    * the creation time plus the ticket's valid time is before the current date.
    * Take care when comparing with expected ticket lifetime, since valid times are rounded down 
    * for this check!
    * No signature check is made ! 
    * @param offset_minute in minutes. The given valid range is expanded by this value in both directions
    * @return true if valid, false otherwise
    */
  public boolean isValid(int offset_minute) {
    Calendar now = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
    Calendar now2 = (Calendar) now.clone();
    now.add(Calendar.MINUTE, -offset_minute);
    now2.add(Calendar.MINUTE, offset_minute);
    boolean start = now2.after(startTime);
    boolean end = now.before(endTime);

    if (start && end)
      isTicketValidChecked = true;
    
    return start && end;
  }

  /**
   * Verifies a ticket previously set with setTicket(). It checks the signature,
   * the trust of the signer certificate and, unless already checked, the validity period.
   * When the verify() method terminates without exception, the ticket has been
   * successfully verified and the 'state' of this instance has been set to reflect
   * the verification status. It is now possible to access the information parts
   * of the verified ticket and process them further.
   * @exception	Exception if errors occur during verification.
   */
  @Override
  public void verify() throws Exception {
    if ( mMode != MODE_VERIFY )
      throw new WrongTicketModeException("This instance is not in verify mode.");
    // Parse signature into a pkcs7-object
    AlgorithmID[] algs = {AlgorithmID.sha1
                         ,AlgorithmID.md5};
    SignedData d = new SignedData(tbsData,algs);
    ByteArrayInputStream bin = new ByteArrayInputStream(derSignature);
    IssuerAndSerialNumber sid = null;
    AlgorithmID digestAlgo = null;

    ContentInfo cInfo = new ContentInfo(bin);
    if (cInfo.getContentType().equals(ObjectID.pkcs7_signedData)) {
      try {
        d.decode(cInfo.getContentInputStream());
      } catch(IOException e) {
        throw new SignatureException("SignedData can't be decoded: "+e.getMessage(), e);
      }
    }
    else {
      throw new SignatureException("SignedData expected as signature (got "+cInfo.getContentType()+")");
    }
    SignerInfo[] signerInfos = d.getSignerInfos();
    if(null==signerInfos || signerInfos.length==0) {
      throw new SignatureException("No signer info in the ticket's signature.");
    }
    if(null!=signerInfos) {
      for(int i=0; i<signerInfos.length; i++)     
      {
        signerCert = null;

        sid = signerInfos[i].getIssuerAndSerialNumber();
        digestAlgo = signerInfos[i].getDigestEncryptionAlgorithm();
        String da = digestAlgo.getName();

        // pick up the signer certificate
        try {
          signerCert = d.getCertificate(sid);
        } catch (PKCSException e) {
          signerCert = findCertificate(trustedCerts,
              sid.getIssuer().getName(), sid.getSerialNumber());
        }
        if(null==signerCert) {
          throw new SignatureException("Certificate (Issuer=\"" + sid.getIssuer() +
              "\", S/N=" + sid.getSerialNumber() + ") not found.");
        }
        //

        da= da.toLowerCase();
        // if RSA and SHA in signature algorithm name, verify manually
        if (-1 != da.indexOf("rsa") && -1 != da.indexOf("sha")) {
          // manual verification and checking of messageDigest
          MessageDigest messageDigest = MessageDigest.getInstance(signerInfos[i].getDigestAlgorithm().getName());
          messageDigest.update(tbsData);
          byte[] calculated = messageDigest.digest();

          Attribute[] auth = signerInfos[i].getAuthenticatedAttributes();
          SEQUENCE encoded = (SEQUENCE)auth[2].toASN1Object();
          SET value = (SET)encoded.getComponentAt(1);
          OCTET_STRING digestValue = (OCTET_STRING)value.getComponentAt(0);

          if (!CryptoUtils.equalsBlock(digestValue.getWholeValue(), calculated)) {
            throw new TicketResolveException("Ticket signature not ok. Message digest in authenticated attributes doesn't match.");
          }
          byte[] hashedautattr;
          if ((auth != null) && (auth.length > 0)) {
            SET s = new SET();
            for (int j = 0; j < auth.length; j++) {
              s.addComponent(auth[j].toASN1Object());
            }

            hashedautattr = iaik.asn1.DerCoder.encode(s);
          } else {
            hashedautattr = calculated;
          }
          messageDigest.reset();
          messageDigest.update(hashedautattr);
          byte[] attributesDigest = messageDigest.digest();

          byte[] signature = signerInfos[i].getEncryptedDigest();
          Signature sig = null;
          sig = Signature.getInstance("SHA1withRSA");
          sig.initVerify(signerCert.getPublicKey());
          sig.update(attributesDigest);
          if (!sig.verify(signature)) {
            throw new SignatureException("RSA verify of signature failed.");
          }

        } else {
          // otherwise use IAIK's PKCS7 code
          d.verify(signerCert.getPublicKey(), i);
        }
        if(!verifyCertificate(trustedCerts, signerCert, false)) {
          throw new SignatureException("Signer-Certificate not trusted.");
        }

      }
    }
    //
    if(!isTicketValidChecked) {
      Calendar now = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
      if (now.before(startTime)) {
        throw new TicketExpiredException("Ticket not valid until "+startTime.getTime());
      } else if (now.after(endTime)) {
        throw new TicketExpiredException("Ticket expired "+now.getTime()+" after "+endTime.getTime());
      }
    }
    // up to now everything is ok
    state = 2;

    String encTBS="";

    if ("GMT".equals(encTBS)) {
      throw new CertificateNotYetValidException(encTBS);
    }
  }

    /**
     * setInfoUnit adds an InfoUnit to the ticket.
     * @param ui The InfoUnit.
     * @exception	TicketException	if the instance is not in create mode.
     */
    public void setInfoUnit(InfoUnit ui) throws TicketException {
      if ( mMode != MODE_CREATE )
        throw new WrongTicketModeException("This instance is not in create mode.");
      infoUnits.add(ui);
    }

    /**
     * setUser sets the user identifier.
     * @param u The user identifier string
     * @exception	TicketException	if the instance is not in create mode.
     */
    public void setUser(String u) throws TicketException {
      if ( mMode != MODE_CREATE )
        throw new WrongTicketModeException("This instance is not in create mode.");
      user = u;
    }

    public void setUserIdent(String serviceAndIdentification) throws TicketException {
      if ( mMode != MODE_CREATE )
        throw new WrongTicketModeException("This instance is not in create mode.");
      user = serviceAndIdentification;
    }
    
    /**
     * setSystemID sets the system instance name.
     * @param s The system identifier.
     * @exception	TicketException	if the instance is not in create mode.
     */
  public void setSystemID(String s) throws TicketException {
    if ( mMode != MODE_CREATE )
      throw new WrongTicketModeException("This instance is not in create mode.");
    sysID = s;
  }

  /**
   * setSystemClient sets the system client name.
   * @param s The system client identifier
   * @exception	TicketException	if the instance is not in create mode.
   */
  public void setSystemClient(String s) throws TicketException {
    if ( mMode != MODE_CREATE )
      throw new WrongTicketModeException("This instance is not in create mode.");
    sysClient = s;
  }

  /**
   * setValidTime sets the valid time in hours.
   * @param i The valid time in hours.
   * @exception	TicketException	if the instance is not in create mode.
   */
  public void setValidTime(int i) throws TicketException {
    if ( mMode != MODE_CREATE )
          throw new WrongTicketModeException("This instance is not in create mode.");
    validTime = i;
  }

  /**
   * setValidTimeMin sets the valid time in minutes.
   * @param i Integer value between 0 and 59.
   * @exception TicketException if the instance is not in create mode or the value is out of range.
   */
  public void setValidTimeMin(int i) throws TicketException {
    if ( mMode != MODE_CREATE )
          throw new WrongTicketModeException("This instance is not in create mode.");
    
    if ((i < 0) || (i > 59))
      throw new TicketException("Invalid argument format. Minutes must be between 0 and 59.");

    validTimeMin = i;
  }

  /**
   * create assembles the ticket data and invokes the signature method. If
   * successful, the signed ticket is stored Base64 encoded and can be obtained
   * via getTicket(). The create method sets the
   * creation time automatically to the time of invocation, so in order to create a
   * ticket, the application must only add the user infos.
   * @exception	TicketException	if errors occur during ticket creation or signature.
   * @exception java.io.IOException if errors occur while writing data.
   */
  public void create() throws TicketException, IOException {

    final byte[] lengthBytes = new byte[2];
    int len = 0;
    InfoUnit i = null;
    byte[] buffer = null;

    // sanity checks
    if ( mMode != MODE_CREATE )
          throw new WrongTicketModeException("This instance is not in create mode.");

    ByteArrayOutputStream bout = new ByteArrayOutputStream(); // ticket data
    // ticket version
    bout.write(2);

    // codepage
    encoding = "4110";           // currently fixed
    String enc = null;
    enc = codepageEncoding.get(encoding);
    if (null == enc) {
      throw new UnsupportedEncodingException("codepage " + encoding + " is unknonwn or not supported.");
    }
    OutputStreamWriter wout = new OutputStreamWriter(bout,enc);
    wout.write(encoding);
    wout.flush();

    // the standard units are encoded anew by each create
    Vector<InfoUnit> ownUnits = new Vector<InfoUnit>(infoUnits);
    encodeInfoUnits(enc);

    // cycle through all Info Units and write them to the stream
    for (Object obj : infoUnits.toArray()) {
      i = (InfoUnit)obj;

      buffer = i.getContent();
      len = buffer.length;
      lengthBytes[1] = (byte)(len % 256);
      lengthBytes[0] = (byte)((len / 256) % 256);

      bout.write(i.getID());
      bout.write(lengthBytes);
      bout.write(buffer);
    } /* endfor */
    infoUnits = ownUnits;

    bout.flush();

    // do the signature
    try {
      // store the created ticket data in the ticketData
      tbsData = bout.toByteArray();

      signTicket();
    } catch (InvalidSignParameterException e) {
      throw new TicketException(
          "Ticket signing failed with Exception \"InvalidSignParameterException\". \n" +
          "This indicates incorrect parameters that this instance of class Ticket \n" +
          "has been initialized with. Please check the following parameters:\n" +
          "System.property \"keystore\"=", e);
    } catch (NoSuchAlgorithmException e) {
      throw new TicketException(
          "One of the algorithms used in the ticket signing facility is not supported \n" +
          "by the underlying Security Provider.\n",e);
    } catch(CertificateException ce) {
      throw new TicketException("The certificate couldn't be parsed.");
    } catch(InvalidKeyException ie) {
      throw new TicketException("The private key couldn't be parsed.");
    } catch (NoSuchProviderException e) {
      throw new TicketException("Security provider not configured.");
    } catch (CodingException e) {
      throw new TicketException("Encoding error.");
    } catch (PKCSException e) {
      throw new TicketException("Encoding error.");
    } /* endtry */

    // append the signature InfoUnit
    bout.write(255);

    len = derSignature.length;
    lengthBytes[1] = (byte)(len % 256);
    lengthBytes[0] = (byte)((len / 256) % 256);
    bout.write(lengthBytes);
    bout.write(derSignature);

    // tbs part + signature is encoded base64
    mTicket = StringUtils.encodeBase64(bout.toByteArray());
    state = 3;

  }

  /**
   * signTicket does the actual signing of the user info and housekeeping stuff
   * in CMS format. The DER signature is stored in the variable derSignature.
   * @exception	TicketException	if errors occur during ticket signing.
   * @exception NoSuchAlgorithmException if the signing algorithms SHA1withRSA are not supported.
   */
  protected void signTicket() throws TicketException, IOException,
  NoSuchAlgorithmException, CertificateException, InvalidKeyException,
  NoSuchProviderException, PKCSException, CodingException {
    // sanity checks
    if ( mMode != MODE_CREATE )
          throw new WrongTicketModeException("This instance is not in create mode.");

    Assert.notNull(sKey,"Privatekey.null");
    Assert.notNull(mCert,"Certificate.null");

    IssuerAndSerialNumber sid = new IssuerAndSerialNumber(mCert);
    SignerInfo signer = new SignerInfo(sid, AlgorithmID.sha, sKey);

    Attribute[] ats = new Attribute[3];
    ChoiceOfTime cot = new ChoiceOfTime(); // actual time is chosen now

    ats[0] = new Attribute(ObjectID.contentType, new ASN1Object[] {ObjectID.pkcs7_data});
    ats[1] = new Attribute(ObjectID.signingTime, new ASN1Object[] {cot.toASN1Object()});

    // now create the signature for the ticket data
    // calculate the message digest
    // build a DER code for the authenticated attributes
    // construction of a SignerInfo and construction of a PKCS7-object
    // add the authenticated attributes (three) to the signer

    byte[] valueofMessageDigest = null;
    byte[] hashedautattr = null;
    Signature sig = null;

    MessageDigest md = MessageDigest.getInstance("SHA");
    ContentInfo ci = new ContentInfo(ObjectID.pkcs7_data);
    ConstructedType signerInfo = null;

    md.update(tbsData);

    valueofMessageDigest = md.digest();

    ats[2] = new Attribute(ObjectID.messageDigest, new ASN1Object[] {new OCTET_STRING(valueofMessageDigest)});

    signer.setAuthenticatedAttributes(ats);

    // hash the authenticated attributes,
    // which have to be DER encoded first (having choice, we assume
    // that set of attributes is chosen)
    hashedautattr = iaik.asn1.DerCoder.encode(ASN.createSetOf(ats));

    md.reset();
    md.update(hashedautattr);

    byte[] signatureValue = null;
    if (!useNative || nativeSigner == null) {
      sig = Signature.getInstance("SHA1withRSA");
    }
    try {
      signatureValue = md.digest();
      if (useNative && nativeSigner != null) {
        signatureValue = (byte[]) nativeSigner.invoke(null, signatureValue, sKey, mCert.getPublicKey());
      } else {
        sig.initSign(sKey);
        sig.update(signatureValue);
        signatureValue = sig.sign();
      }
    } catch (Exception e) {
      throw new TicketException(
          "An error occurred while signing a new logon ticket.", e);
    } /* endtry */

    signer.setEncryptedDigest(signatureValue);

    // now create a PKCS7 object, store the certificate chain
    // and the signer object
    ObjectID esid = new ObjectID("1.2.840.113549.1.1.5", "RSAwithSHA1");
    signerInfo = (ConstructedType) signer.toASN1Object();

    OCTET_STRING sigString = new OCTET_STRING(signatureValue);
    signerInfo.setIndefiniteLength(false);
    // digest encryption algorithm identifier
    SEQUENCE esidSeq = new SEQUENCE(false);
    esidSeq.addComponent(esid);
    esidSeq.setIndefiniteLength(false);
    signerInfo.setComponent(4,esidSeq);
    signerInfo.setComponent(5,sigString);

    SET signInfoSet = null;

    // now create the complete PKCS7-object by calling special procedures
    SEQUENCE signedData = new SEQUENCE(false); // signed data
    try {
      signInfoSet = new SET(); // set of sign info
      SET setOfDigestAlgorithms = new SET();
      INTEGER version = new INTEGER(1); // 1 signer

      signedData.addComponent(version);

      AlgorithmID[] ids = {AlgorithmID.sha1};
      setOfDigestAlgorithms = ASN.createSetOf(ids);

      signedData.addComponent(setOfDigestAlgorithms);
      signedData.addComponent(ci.toASN1Object());

      // include our own certificate in the SignedData element
      if (this.includeOwnCert) {
        // get a IAIK class array 
        X509Certificate aux[] = new X509Certificate[1];
        if (mCert instanceof X509Certificate) {
          aux[0] = mCert;
        } else {
          aux[0] = new X509Certificate(mCert.getEncoded());
        }
        // create a ALL_CERTS subspecification
        CON_SPEC alls = new CON_SPEC(0, aux[0].toASN1Object());
        signedData.addComponent(alls);
      }
      // add the signInfoSet
      signInfoSet.addComponent(signerInfo);

      signedData.addComponent(signInfoSet);
    } catch (CodingException ce) {
      throw new PKCSException("An error occurred while adding the digital signature to a new new logon ticket." + ":"
          + ce.getMessage());
    } /* endtry */

    SEQUENCE ContentInfoSignedData = new SEQUENCE(false);
    ContentInfoSignedData.addComponent(ObjectID.pkcs7_signedData);

    CON_SPEC pk = new CON_SPEC(0, signedData);
    pk.setIndefiniteLength(false);
    ContentInfoSignedData.addComponent(pk);

    // now generate a 'DER coded' string out of the ContentInfoSignedData
    derSignature = DerCoder.encode(ContentInfoSignedData);
  }

  /**
   * encodeInfoUnits encodes the keyword/value pairs and stores the Info Units.
   * @exception	TicketException	if errors occur during encoding.
   * @exception java.io.IOException if errors occur while writing date.
   */
  protected void encodeInfoUnits(String encoding) throws IOException, TicketException {
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    OutputStreamWriter wout = new OutputStreamWriter(bout, encoding);
    String s = null;
    byte[] temp = null;
    InfoUnit i = null;
    StringBuffer sb = null;
    MessageFormat fmt = null;
    Calendar now = null;

    // handle the User-Id part
    s = user;
    wout.write(s);
    wout.flush();
    i = new InfoUnit(1, bout.toByteArray());
    infoUnits.add(i);
    bout.reset();

    // handle System Client
    s = sysClient;
    wout.write(s);
    wout.flush();
    i = new InfoUnit(2, bout.toByteArray());
    infoUnits.add(i);
    bout.reset();

    // handle System Instance
    s = sysID;
    wout.write(s);
    wout.flush();
    i = new InfoUnit(3, bout.toByteArray());
    infoUnits.add(i);
    bout.reset();

    // handle creation time
    now = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
    sb = new StringBuffer("");
    sb.append(now.get(Calendar.YEAR));
    fmt = new MessageFormat("{0,number,00}");
    Object[] args = new Object[1];
    args[0] = new Integer(now.get(Calendar.MONTH) + 1);
    sb.append(fmt.format(args));
    args[0] = new Integer(now.get(Calendar.DATE));
    sb.append(fmt.format(args));
    args[0] = new Integer(now.get(Calendar.HOUR_OF_DAY));
    sb.append(fmt.format(args));
    args[0] = new Integer(now.get(Calendar.MINUTE));
    sb.append(fmt.format(args));
    s = sb.toString();
    sb = null;
    wout.write(s);
    wout.flush();
    i = new InfoUnit(4, bout.toByteArray());
    infoUnits.add(i);
    bout.reset();

    // handle hours
    if (validTime > 0) {
      temp = InfoUnit.IntToBytes(validTime);
      i = new InfoUnit(5, temp);
      infoUnits.add(i);
    } /* endif */
    // handle minutes
    if (validTimeMin > 0) {
      temp = InfoUnit.IntToBytes(validTimeMin);
      i = new InfoUnit(7, temp);
      infoUnits.add(i);
    } /* endif */

    // handle user info unit in UTF8
    s = user;
    temp = InfoUnit.jcharToUTF8(s);
    i = new InfoUnit(10, temp);
    infoUnits.add(i);
  }

  /**
   * Adds an InfoUnit to the ticket.
   * @param i the InfoUnit to add
   * @exception	TicketException	if the instance is not in create mode.
   */
  public void addInfoUnit(InfoUnit i) throws TicketException {
    if ( mMode != MODE_CREATE )
          throw new WrongTicketModeException("This instance is not in create mode.");
    infoUnits.add(i);
  }

  /**
   * Returns the ticket in base64 encoded form.
   * @return A String containing the base64 encoded ticket.
   * @exception	TicketException	if no ticket is set.
   */
  @Override
  public String getTicket() throws TicketException {
    // sanity checks
    if (state == 0) {
      throw new TicketException("No Ticket set.");
    } /* endif */
    return mTicket;
  }

  /**
   * Returns the start of the validity period.
   * @return The first date the ticket is valid.
   */
  public Calendar getStartValidDate() {
    return startTime;
  }

  /**
   * Returns the end of the validity period.
   * @return The date the ticket expires.
   */
  public Calendar getExpirationDate() {
    return endTime;
  }

  public void setSKey(PrivateKey sKey) {
    this.sKey = sKey;
  }

  public void setMCert(X509Certificate cert) {
    mCert = cert;
  }
  
  /** The hashtable of codepage to encoding mappings. 
   * Only a small set of encoding convertions are built in. More can be added by
   * developers.
   */
  public static HashMap<String, String> codepageEncoding = new HashMap<String, String>();
  static {
    codepageEncoding.put("4110", "UTF8");
    codepageEncoding.put("1100", "ISO8859_1");
    codepageEncoding.put("1140", "ISO8859_1");
    codepageEncoding.put("1401", "ISO8859_2");
    codepageEncoding.put("1500", "ISO8859_5");
    codepageEncoding.put("1610", "ISO8859_9");
    codepageEncoding.put("1700", "ISO8859_7");
    codepageEncoding.put("1800", "ISO8859_8");
    codepageEncoding.put("1900", "ISO8859_4");    
    codepageEncoding.put("8200", "ISO2022JP");
    codepageEncoding.put("8700", "ISO8859_4");

    codepageEncoding.put("0120", "Cp500");
    codepageEncoding.put("1103", "Cp850");

    codepageEncoding.put("1404", "Cp1250");
    codepageEncoding.put("1504", "Cp1251");
    codepageEncoding.put("1614", "Cp1254");
    codepageEncoding.put("1704", "Cp1253");
    codepageEncoding.put("1804", "Cp1255");
    codepageEncoding.put("1904", "Cp1257");
    codepageEncoding.put("8604", "Cp874");
    codepageEncoding.put("8704", "Cp1256");

    codepageEncoding.put("8000", "SJIS");
    codepageEncoding.put("8100", "EUC_JP");
    codepageEncoding.put("8300", "Big5");        // Taiwan
    codepageEncoding.put("8600", "TIS620");      // Thailand
    codepageEncoding.put("8400", "ISO2022CN_GB"); // China
    codepageEncoding.put("8500", "EUC_KR");      // Korea

    codepageEncoding.put("4103", "UnicodeLittleUnmarked");
    codepageEncoding.put("4102", "UTF-16BE");
  }

  /** Optional native signing method, used when useNative is set. */
  private static Method nativeSigner = null;

} /* endclass Ticket */
