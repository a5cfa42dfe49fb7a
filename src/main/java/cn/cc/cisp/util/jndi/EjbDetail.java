/*
 * Holds one EJB entry: an alias plus its remote and local JNDI names, kept as plain settable
 * strings with no checks.
 */
package cn.cc.cisp.util.jndi;

/**
 * 一个EJB的注册：别名、远程JNDI名、本地JNDI名
 */
public class EjbDetail {
    private String name;
    private String jndiName;
    /**
     * Local JNDI name; stays null unless set.
     */
    private String jndiLocalName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    public String getJndiLocalName() {
        return jndiLocalName;
    }

    public void setJndiLocalName(String jndiLocalName) {
        this.jndiLocalName = jndiLocalName;
    }
}
