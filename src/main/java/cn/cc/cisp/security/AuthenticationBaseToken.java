/*
 * Holds an authenticated user's identity (user, organization, bureau and department ids and names,
 * plus an admin flag) and the details of one request (server host, port, protocol, jar and method
 * name). These values are exposed through the AuthenticationBase getters. The full constructor
 * sets the identity fields, while the setters change the request details and the context id. Every
 * instance gets a context id at construction from a class-wide generator. The generator joins the
 * current time, a hex form of the local host address computed once in the static block, and a
 * shared counter.
 */
package cn.cc.cisp.security;

import cn.cc.cisp.util.ByteDataBuffer;
import cn.cc.cisp.util.StringUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AuthenticationBaseToken implements AuthenticationBase, Serializable {

    /**
     * One instance is shared by all tokens, but it is only used inside the synchronized
     * nextContextId, so its format calls never run concurrently.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final long serialVersionUID = 2L;
    private String serverHost;
    private String serverPort;
    private String protocol;

    private String userId;
    private String userName;
    private String sysUserName;
    private String userIp;
    private String userMac;
    private String orgNo;
    private String orgName;
    private String bureauNo;
    private String bureauName;
    private String deptName;
    private String deptNo;
    private boolean sysAdmin;

    private String jarName;
    private String methodName;

    /**
     * Assigned during construction before either constructor body runs, so both constructors keep
     * the generated id, and only setContextId can replace it.
     */
    private String contextId = nextContextId();

    private static String baseId;
    /**
     * Starts at zero when the class loads and grows by one per instance; as an int it wraps to
     * negative values after Integer.MAX_VALUE ids.
     */
    private static int count = 0;

    /**
     * Synchronized on the class so that formatting the time and incrementing count happen as one
     * step, and two threads can never take the same counter value. The result is a 14-digit
     * timestamp, then baseId, then the counter; for example, the third token created gets counter
     * 2 at its end.
     */
    private static synchronized String nextContextId() {
        return sdf.format(new Date()) + baseId + count++;
    }
    static {
        // Runs once at class load, before any instance initializer calls nextContextId, so baseId
        // is ready by then. Any exception, such as a local host name that cannot be resolved, is
        // swallowed and leaves baseId null, which the string concatenation then writes as the text
        // null in every id.
        try {
            ByteDataBuffer dbf = new ByteDataBuffer();
            byte[] ip = InetAddress.getLocalHost().getAddress();
            dbf.writeBytes(ip);
            baseId = StringUtils.encodeHex(dbf.getBytes());
            dbf = null;
            ip = null;
        } catch (Exception uhe) {
        }
    }

    public AuthenticationBaseToken() {
    }

    /**
     * Sets only the identity fields; the server, protocol, jar, method and MAC fields stay null
     * until their setters are called.
     */
    public AuthenticationBaseToken(String userId, String userName, String sysUserName, String userIp, String orgNo,
            String orgName, String bureauNo, String bureauName, String deptNo, String deptName, boolean isSysAdmin) {

        this.userId = userId;
        this.userName = userName;
        this.sysUserName = sysUserName;
        this.userIp = userIp;
        this.orgNo = orgNo;
        this.orgName = orgName;
        this.bureauNo = bureauNo;
        this.bureauName = bureauName;
        this.deptNo = deptNo;
        this.deptName = deptName;
        this.sysAdmin = isSysAdmin;
    }

    /**
     * @return the bureauName
     */
    @Override
    public String getBureauName() {
        return this.bureauName;
    }

    /**
     * @return the bureauNo
     */
    @Override
    public String getBureauNo() {
        return this.bureauNo;
    }

    /**
     * @return the departmentName
     */
    @Override
    public String getDeptName() {
        return this.deptName;
    }

    /**
     * @return the department
     */
    @Override
    public String getDeptNo() {
        return this.deptNo;
    }

    /**
     * @return the organizationName
     */
    @Override
    public String getOrgName() {
        return this.orgName;
    }

    /**
     * @return the organization
     */
    @Override
    public String getOrgNo() {
        return this.orgNo;
    }

    /**
     * @return the sysUserName
     */
    @Override
    public String getSysUserName() {
        return this.sysUserName;
    }

    /**
     * @return the userId
     */
    @Override
    public String getUserId() {
        return this.userId;
    }

    /**
     * @return the userIp
     */
    @Override
    public String getUserIp() {
        return this.userIp;
    }

    /**
     * @return the userName
     */
    @Override
    public String getUserName() {
        return this.userName;
    }

    /**
     * @return the sysAdmin
     */
    @Override
    public boolean isSysAdmin() {
        return this.sysAdmin;
    }

    @Override
    public String getJarName() {
        return jarName;
    }

    /**
     * @param jarName the jarName to set
     */
    public void setJarName(String jarName) {
        this.jarName = jarName;
    }

    @Override
    public String getMethodName() {
        return methodName;
    }

    /**
     * @param methodName the methodName to set
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * @return the userMac
     */
    @Override
    public String getUserMac() {
        return userMac;
    }

    /**
     * @param userMac the userMac to set
     */
    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    /**
     * @return the serverHost
     */
    @Override
    public String getServerHost() {
        return serverHost;
    }

    /**
     * @param serverHost
     *            the serverHost to set
     */
    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    /**
     * @return the serverPort
     */
    @Override
    public String getServerPort() {
        return serverPort;
    }

    /**
     * @param serverPort
     *            the serverPort to set
     */
    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * @return the protocol
     */
    @Override
    public String getProtocol() {
        return protocol;
    }

    /**
     * @param protocol
     *            the protocol to set
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getContextId() {
        return contextId;
    }

    /**
     * @param contextId the contextId to set
     */
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

}
