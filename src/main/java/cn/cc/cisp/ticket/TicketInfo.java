/*
 * Read-only view of a resolved ticket: its user, system id, client id and expiry.
 */
package cn.cc.cisp.ticket;

import java.util.Date;

/**
 * 获取票据面板,存储了要认证的用户信息
 *
 */
public abstract interface TicketInfo {
	
	public abstract String getUser();
	
	public abstract String getSystemId();
	
	public abstract String getClientId();
	
	public abstract Date getExpiration();
	
}
