/*
 * Default user context holding a primary and a second authentication, a last-cookied timestamp and
 * a request id. The id is a random UUID from construction on and is replaced only when
 * newRequestId is called.
 */
package cn.cc.cisp.security.context;

import cn.cc.cisp.security.Authentication;

import java.util.UUID;

/**
 * 用户上下文的缺省实现
 */
public class SecurityContextImpl implements SecurityContext {
	private static final long serialVersionUID = 6184473217305476425L;

	private Authentication authentication;
	private Authentication secondAuthentication;
	private Long lastCookied;
	private String requestId;

	public SecurityContextImpl() {
		newRequestId();
	}

	public Authentication getAuthentication() {
		return authentication;
	}

	public Authentication getSecondAuthentication() {
		return secondAuthentication;
	}

	public void setAuthentication(Authentication auth) {
		this.authentication = auth;
	}

	public void setSecondAuthentication(Authentication auth) {
		this.secondAuthentication = auth;
	}

	public Long getLastCookied() {
		return lastCookied;
	}

	public void setLastCookied(Long lastCookied) {
		this.lastCookied = lastCookied;
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * 生成新的唯一请求id
	 */
	public void newRequestId() {
		// Each call discards the previous id for a new random UUID in its 36-character hyphenated
		// form.
		this.requestId = UUID.randomUUID().toString();
	}
}
