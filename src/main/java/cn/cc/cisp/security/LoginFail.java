package cn.cc.cisp.security;

import java.io.Serializable;
import java.util.Date;

public class LoginFail implements Serializable {
    private String username;
    private int errorTimes;
    private String errors;
    private Date time;
    private String remoteIp;

    public LoginFail() {
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * @return the errorTimes
     */
    public int getErrorTimes() {
        return this.errorTimes;
    }

    /**
     * @return the time
     */
    public Date getTime() {
        return this.time;
    }

    /**
     * @param username
     *            the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param errorTimes
     *            the errorTimes to set
     */
    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    /**
     * @param time
     *            the time to set
     */
    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * @return the errors
     */
    public String getErrors() {
        return this.errors;
    }

    /**
     * @param errors
     *            the errors to set
     */
    public void setErrors(String errors) {
        this.errors = errors;
    }

    /**
     * @return the remoteIp
     */
    public String getRemoteIp() {
        return this.remoteIp;
    }

    /**
     * @param remoteIp
     *            the remoteIp to set
     */
    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }
}
