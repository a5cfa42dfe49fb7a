/*
 * Holds the fields read from a verified ticket; every value is set once in a constructor and
 * exposed only through getters, and the code page is offered beyond the TicketInfo interface.
 */
package cn.cc.cisp.ticket;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 票据信息实体类
 *
 */
public class TicketInfoImpl implements TicketInfo, Serializable {

	private String user = null;

	private String systemId = null;

	private String systemClientId = null;

	private Date expirationDate = null;

	private String codePage;
	
	public TicketInfoImpl(String user, String systemId,String clientId, Date expirationDate) {
		// Callers that give no code page get the default "4110".
		this(user, systemId, clientId, expirationDate, "4110");
	}
	
	public TicketInfoImpl(String user, String systemId,String clientId, Date expirationDate, String codePage) {
		this.user = user;
		this.systemId = systemId;
		this.systemClientId = clientId;
		this.expirationDate = expirationDate;
		this.codePage = codePage;
	}

	public String getClientId() {
		return this.systemClientId;
	}

	public Date getExpiration() {
		// Returns the stored Date itself, not a copy.
		return this.expirationDate;
	}

	public String getSystemId() {
		return this.systemId;
	}

	public String getUser() {
		return this.user;
	}
	
	public String getCodePage() {
		return codePage;
	}
}
