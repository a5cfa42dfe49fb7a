/*
 * Concrete token whose authentication state is fixed: it always reports authenticated, no details
 * and no single sign-on, and ignores both setters for those values. Its principal is either passed
 * in with credentials or taken from sysUserName.
 */
package cn.cc.cisp.security;

import java.io.Serializable;

public class DevAuthenticationToken extends AuthenticationBaseToken implements Authentication, Serializable {

    private Serializable principal;
    private Serializable credentials;
    private boolean authenticated = true;
    private String userClasic;
    private int maximumSessions;
    private Long defaultOrgTreeId;
    private Long menuTreeId;

    /**
     * Leaves all user and organization fields null; contextId is still generated by the parent.
     */
    public DevAuthenticationToken(Serializable principal, Serializable credentials) {
        this.principal = principal;
        this.credentials = credentials;
    }

    public DevAuthenticationToken(String userId, String userName, String sysUserName, String userIp, String orgNo,
            String orgName, String bureauNo, String bureauName, String deptNo, String deptName, boolean isSysAdmin) {
        super(userId, userName, sysUserName, userIp, orgNo, orgName, bureauNo, bureauName, deptNo, deptName,
                isSysAdmin);
        // Credentials stay null on this path, and getName returns the system user name.
        this.principal = sysUserName;
    }

    @Override
    public Serializable getCredentials() {
        return credentials;
    }

    public Object getDetails() {
        return null;
    }

    public boolean isSingleSignOn() {
        return false;
    }

    public void setDetails(Object details) {
    }

    public void setAuthenticated(boolean isAuthenticated) throws IllegalArgumentException {

    }

    public Serializable getPrincipal() {
        return this.principal;
    }

    public boolean isAuthenticated() {
        return this.authenticated;
    }

    /**
     * String.valueOf turns a null principal into the text "null" rather than throwing.
     */
    public String getName() {
        return String.valueOf(getPrincipal());
    }

    /**
     * @param menuTreeId the menuTreeId to set
     */
    public void setMenuTreeId(Long menuTreeId) {
        this.menuTreeId = menuTreeId;
    }

}
