/*
 * Describes the user, organization, server and call context of an authentication through read-only
 * accessors, with setAuthenticated as the only mutator.
 */
package cn.cc.cisp.security;

public interface AuthenticationBase {

    String getUserId();

    String getSysUserName();

    String getUserName();

    String getUserIp();

    String getUserMac();

    String getOrgNo();

    String getOrgName();

    String getBureauNo();

    String getBureauName();

    String getDeptNo();

    String getDeptName();

    boolean isSysAdmin();

    String getServerHost();

    String getServerPort();

    String getProtocol();

    String getJarName();

    String getMethodName();

    String getContextId();

    Object getCredentials();

    Object getDetails();

    Object getPrincipal();

    boolean isAuthenticated();

    /**
     * Declared to throw IllegalArgumentException, an unchecked type, so callers need not catch it.
     */
    void setAuthenticated(boolean isAuthenticated) throws IllegalArgumentException;
}
