/*
 * Holds audit settings: a target host and port, on/off switches for login, web, service and
 * database auditing plus query, update, execute and transaction kinds, an integer threshold, and a
 * set of filter strings. Callers fill it through the setters and addAuditFilters, then read it
 * back through the getters and isAuditFiltersContains. equals and toString cover the host, port
 * and the nine switches only, leaving out the threshold and the filters.
 */
package cn.cc.cisp.logging;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ConfigureAudit implements Serializable {

	private String auditHost;

	private int auditPort;

	private boolean loginLog;
	private boolean auditWeb;
	private boolean auditService;

	private boolean auditDatabase;

	private boolean auditQuery;
	private boolean auditUpdate;
	private boolean auditExecute;
	private boolean auditTrasaction;
	private int queryElpaseInproper;

	/**
	 * Filter strings kept in a HashSet, so adding the same string twice keeps one entry and
	 * lookups match exact strings only.
	 */
	private Set<String> auditFilters = new HashSet<String>();

	/**
	 * Two instances with equal host, port and switches are equal even when their thresholds or
	 * filter sets differ.
	 */
	public boolean equals(Object obj) {

		if (!(obj instanceof ConfigureAudit)) {
			return false;
		}
		ConfigureAudit o = (ConfigureAudit) obj;

		// A null host matches only another null host; the next check covers a non-null host
		// through String.equals, which returns false for a null argument.
		if (auditHost == null && o.getAuditHost() != null) {
			return false;
		}
		if (auditHost != null && !auditHost.equals(o.getAuditHost())) {
			return false;
		}

		return auditPort == o.getAuditPort() && loginLog == o.isLoginLog()
				&& auditWeb == o.isAuditWeb() && auditService == o.isAuditService()
				&& auditDatabase == o.isAuditDatabase()
				&& auditQuery == o.isAuditQuery()
				&& auditUpdate == o.isAuditUpdate()
				&& auditExecute == o.isAuditExecute()
				&& auditTrasaction == o.isAuditTrasaction();
	}

	public String getAuditHost() {
		return auditHost;
	}

	public int getAuditPort() {
		return auditPort;
	}

	public boolean isAuditWeb() {
		return this.auditWeb;
	}

	public boolean isAuditService() {
		return this.auditService;
	}

	public boolean isAuditQuery() {
		return this.auditQuery;
	}

	public boolean isAuditUpdate() {
		return this.auditUpdate;
	}

	public boolean isAuditExecute() {
		return this.auditExecute;
	}

	public boolean isAuditTrasaction() {
		return this.auditTrasaction;
	}

	public int getQueryElpaseInproper() {
		return queryElpaseInproper;
	}

	public void setQueryElpaseInproper(int queryElpaseInproper) {
		this.queryElpaseInproper = queryElpaseInproper;
	}

	public void setAuditHost(String auditHost) {
		this.auditHost = auditHost;
	}

	public void setAuditPort(int auditPort) {
		this.auditPort = auditPort;
	}

	public void setAuditWeb(boolean auditWeb) {
		this.auditWeb = auditWeb;
	}

	public void setAuditService(boolean auditService) {
		this.auditService = auditService;
	}

	public void setAuditQuery(boolean auditQuery) {
		this.auditQuery = auditQuery;
	}

	public void setAuditUpdate(boolean auditUpdate) {
		this.auditUpdate = auditUpdate;
	}

	public void setAuditExecute(boolean auditExecute) {
		this.auditExecute = auditExecute;
	}

	public void setAuditTrasaction(boolean auditTrasaction) {
		this.auditTrasaction = auditTrasaction;
	}

	public boolean isLoginLog() {
		return loginLog;
	}

	public void setLoginLog(boolean loginLog) {
		this.loginLog = loginLog;
	}

	public boolean isAuditDatabase() {
		return auditDatabase;
	}

	public void setAuditDatabase(boolean auditDatabase) {
		this.auditDatabase = auditDatabase;
	}

	/**
	 * Exact, case-sensitive match against strings passed to addAuditFilters; always false while
	 * the set is empty.
	 */
	public boolean isAuditFiltersContains(String filter) {
		return auditFilters.contains(filter);
	}

	public void addAuditFilters(String filter) {
		this.auditFilters.add(filter);
	}



	/**
	 * Renders key=value pairs joined by semicolons, e.g.
	 * "auditHost=h;auditPort=80;loginLog=true;...", with a null host printed as "null".
	 */
	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append("auditHost=").append(auditHost);
		sb.append(";auditPort=").append(auditPort);
		sb.append(";loginLog=").append(loginLog);
		sb.append(";auditWeb=").append(auditWeb);
		sb.append(";auditService=").append(auditService);
		sb.append(";auditDatabase=").append(auditDatabase);
		sb.append(";auditQuery=").append(auditQuery);
		sb.append(";auditUpdate=").append(auditUpdate);
		sb.append(";auditExecute=").append(auditExecute);
		sb.append(";auditTrasaction=").append(auditTrasaction);
		return sb.toString();
	}
	
	

}
