/*
 * Immutable-by-constructor holder for a naming lookup entry: a name, JNDI names and optional
 * connection settings. Only the user name and password can change after construction.
 */
package cn.cc.cisp.util.jndi;

public class EjbItem {
    private String factory;
    private String providerURL;
    private String userName;
    private String password;
    private String name;
    private String jndiName;
    private String jndiLocalName;

    /**
     * Short form for entries that need no connection settings; factory, providerURL, userName,
     * password and jndiLocalName stay null.
     */
    public EjbItem(String name, String jndiName) {
        super();
        this.name = name;
        this.jndiName = jndiName;
    }

    /**
     * Full form; arguments are stored in the order given, so swapping two strings here swaps the
     * stored fields, since none are checked.
     */
    public EjbItem(String factory, String providerURL, String userName,
            String password, String name, String jndiName, String jndiLocalName) {
        super();
        this.factory = factory;
        this.providerURL = providerURL;
        this.userName = userName;
        this.password = password;
        this.name = name;
        this.jndiName = jndiName;
        this.jndiLocalName = jndiLocalName;
    }

    public String getFactory() {
        return factory;
    }

    public String getProviderURL() {
        return providerURL;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Credentials are the only mutable fields, so they can be filled in after an entry is built
     * with the short constructor.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getJndiName() {
        return jndiName;
    }

    public String getJndiLocalName() {
        return jndiLocalName;
    }

}
