package cn.cc.cisp.ticket;

import cn.cc.cisp.exception.BaseChainException;

public class TicketResolveException extends BaseChainException{

	/**
	 * @param message
	 * @param args
	 */
	public TicketResolveException(String message, Object... args) {
		super(message, args);
	}

	/**
	 * @param message
	 * @param args
	 * @param cause
	 */
	public TicketResolveException(String message, Object[] args, Throwable cause) {
		super(message, args, cause);
	}

	/**
	 * @param message
	 * @param detail
	 */
	public TicketResolveException(String message, String detail) {
		super(message, detail);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public TicketResolveException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public TicketResolveException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 * @param message
	 * @param args
	 */
	public TicketResolveException(Throwable cause, String message,
			Object... args) {
		super(cause, message, args);
	}

	/**
	 * @param cause
	 */
	public TicketResolveException(Throwable cause) {
		super(cause);
	}

}
