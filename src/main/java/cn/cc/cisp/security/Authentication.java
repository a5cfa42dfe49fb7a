/*
 * Full authentication contract: the base user data plus Principal naming, serializability,
 * attached details and a single-sign-on flag.
 */
package cn.cc.cisp.security;

import java.io.Serializable;
import java.security.Principal;

public interface Authentication extends AuthenticationBase, Principal, Serializable {
    Object getDetails();

    void setDetails(Object details);

    boolean isSingleSignOn();
}
