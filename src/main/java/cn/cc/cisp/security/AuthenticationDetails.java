/*
 * Carries request-side data captured at authentication, such as client address, MAC, host,
 * session, web path, server name, protocol, host, port and screen size. Identity for equals and
 * hashCode rests only on remote address and session id; every other field, screen size included,
 * is ignored, so two details from the same client and session compare equal whatever else differs.
 */
package cn.cc.cisp.security;

import java.io.Serializable;

/**
 *
 * 认证凭据信息
 */
public class AuthenticationDetails implements Serializable {
    private String remoteAddress;
    private String remoteMacAddress;
    private String remoteHost;
    private String sessionId;
    private String webPath;
    private String serverName;
    private String protocol;
    private String serverHost;
    private String serverPort;

    /**
     * Both stay 0 until set.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    public boolean equals(Object rhs) {
        // Arguments of any other type, and null, fall through to false.
        if (rhs instanceof AuthenticationDetails) {
            AuthenticationDetails rhsDetails = (AuthenticationDetails) rhs;
            // These three checks treat two null addresses as equal and otherwise require
            // String.equals to match.
            if ((this.remoteAddress == null) && (rhsDetails.getRemoteAddress() != null)) {
                return false;
            }
            if ((this.remoteAddress != null) && (rhsDetails.getRemoteAddress() == null)) {
                return false;
            }
            if ((this.remoteAddress != null) && (!this.remoteAddress.equals(rhsDetails.getRemoteAddress()))) {
                return false;
            }
            // There is no separate check for a null on the other side here: when this id is
            // non-null, String.equals(null) returns false, giving the same result.
            if ((this.sessionId == null) && (rhsDetails.getSessionId() != null)) {
                return false;
            }
            if ((this.sessionId != null) && (!this.sessionId.equals(rhsDetails.getSessionId()))) {
                return false;
            }
            return true;
        }
        return false;
    }

    public String getRemoteAddress() {
        return this.remoteAddress;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public int hashCode() {
        // Multiplies the seed by each present field's hash remainder modulo 7, a value from -6 to
        // 6. Example: with only a remote address whose hash leaves remainder 3, the result is 7654
        // * 3 = 22962; a remainder of 0 makes the code 0, and a negative one makes it negative.
        // Objects that are equal share both fields, so they get the same value.
        int code = 7654;
        if (this.remoteAddress != null) {
            code *= this.remoteAddress.hashCode() % 7;
        }
        if (this.sessionId != null) {
            code *= this.sessionId.hashCode() % 7;
        }
        return code;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Object.toString gives the class name and the hex of this class's own hashCode, followed
        // here by the address and session id only.
        sb.append(super.toString() + ": ");
        sb.append("RemoteIpAddress: " + getRemoteAddress() + "; ");
        sb.append("SessionId: " + getSessionId());
        return sb.toString();
    }

    /**
     * @return the remoteMacAddress
     */
    public String getRemoteMacAddress() {
        return remoteMacAddress;
    }

    /**
     * @param remoteMacAddr
     *            the remoteMacAddress to set
     */
    public void setRemoteMacAddr(String remoteMacAddr) {
        this.remoteMacAddress = remoteMacAddr;
    }

    /**
     * @param remoteAddr
     *            the remoteAddress to set
     */
    public void setRemoteAddr(String remoteAddr) {
        // Feeds equals and hashCode, so change it only before the object is stored in a hash-based
        // set or map.
        this.remoteAddress = remoteAddr;
    }

    /**
     * @param sessionId
     *            the sessionId to set
     */
    public void setSessionId(String sessionId) {
        // Also part of equals and hashCode; the same rule about hash-based collections applies.
        this.sessionId = sessionId;
    }

    /**
     * @return the serverName
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @return the protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * @return the serverHost
     */
    public String getServerHost() {
        return serverHost;
    }

    /**
     * @return the serverPort
     */
    public String getServerPort() {
        return serverPort;
    }

    /**
     * @param serverName
     *            the serverName to set
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @param protocol
     *            the protocol to set
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * @param serverHost
     *            the serverHost to set
     */
    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    /**
     * @param serverPort
     *            the serverPort to set
     */
    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * @return the webPath
     */
    public String getWebPath() {
        return webPath;
    }

    /**
     * @param webPath
     *            the webPath to set
     */
    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    /**
     * @return the remoteHost
     */
    public String getRemoteHost() {
        return remoteHost;
    }

    /**
     * @param remoteHost
     *            the remoteHost to set
     */
    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * @param screenWidth the screenWidth to set
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * @param screenHeight the screenHeight to set
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
