/*
 * Declares the per-request security state: a primary and a second Authentication, a last-cookied
 * timestamp, and a request id that newRequestId regenerates. It extends Serializable, so
 * implementations must keep serializable state.
 */
package cn.cc.cisp.security.context;

import cn.cc.cisp.security.Authentication;

import java.io.Serializable;

public interface SecurityContext extends Serializable{
	
    public Authentication getAuthentication();
	
	public Authentication getSecondAuthentication();

    public void setAuthentication(Authentication auth);

    public void setSecondAuthentication(Authentication auth);

    public Long getLastCookied();

    public void setLastCookied(Long lastCookied);

    public String getRequestId();

    public void newRequestId();

}
