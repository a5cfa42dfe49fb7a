package cn.cc.cisp.ticket;

import cn.cc.cisp.exception.BaseChainException;

public class TicketException extends BaseChainException {

	/**
	 * @param cause
	 */
	public TicketException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 */
	public TicketException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param detail
	 */
	public TicketException(String message, String detail) {
		super(message, detail);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public TicketException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 * @param args
	 */
	public TicketException(String message, Object... args) {
		super(message, args);
	}

	/**
	 * @param message
	 * @param args
	 * @param cause
	 */
	public TicketException(String message, Object[] args, Throwable cause) {
		super(message, args, cause);
	}

	/**
	 * @param cause
	 * @param message
	 * @param args
	 */
	public TicketException(Throwable cause, String message, Object... args) {
		super(cause, message, args);
	}

}
