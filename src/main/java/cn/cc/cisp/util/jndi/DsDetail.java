/*
 * Serializable bean holding settings for a data source lookup: factory, provider URL, user name,
 * password and two names. Each field has a plain getter and setter with no checks, so any field
 * may be null until set.
 */
package cn.cc.cisp.util.jndi;

import java.io.Serializable;

public class DsDetail implements Serializable {
    /**
     * Fixed serial ID keeps serialized copies readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = -1554846732398927591L;

    private String factory;
    private String providerURL;
    private String userName;
    /**
     * Stored as a plain field, so the password is part of every serialized copy of this object.
     */
    private String password;
    private String name;
    private String dsname;


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getDsname() {
        return dsname;
    }


    public String getFactory() {
        return factory;
    }


    public String getProviderURL() {
        return providerURL;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }


    public void setProviderURL(String providerURL) {
        this.providerURL = providerURL;
    }


    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
