/*
 * Groups EJB entries that share one JNDI connection setting: context factory, provider URL, user
 * name and password, plus the entries looked up through it. All fields are plain settable values
 * with no validation.
 */
package cn.cc.cisp.util.jndi;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一JNDI服务（上下文工厂、提供者地址、用户）下的一组EJB
 */
public class EjbGroup {
    private String factory;
    private String providerURL;
    private String userName;
    private String password;
    /**
     * Starts as an empty list, so getEjbs returns null only if setEjbs was given null.
     */
    private List<EjbDetail> ejbs = new ArrayList<EjbDetail>();

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getProviderURL() {
        return providerURL;
    }

    public void setProviderURL(String providerURL) {
        this.providerURL = providerURL;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<EjbDetail> getEjbs() {
        return ejbs;
    }

    public void setEjbs(List<EjbDetail> ejbs) {
        this.ejbs = ejbs;
    }
}
