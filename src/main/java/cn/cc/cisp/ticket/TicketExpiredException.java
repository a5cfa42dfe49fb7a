package cn.cc.cisp.ticket;

public class TicketExpiredException extends TicketException {

	/**
	 * @param cause
	 */
	public TicketExpiredException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 */
	public TicketExpiredException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param detail
	 */
	public TicketExpiredException(String message, String detail) {
		super(message, detail);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public TicketExpiredException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 * @param args
	 */
	public TicketExpiredException(String message, Object... args) {
		super(message, args);
	}

	/**
	 * @param message
	 * @param args
	 * @param cause
	 */
	public TicketExpiredException(String message, Object[] args, Throwable cause) {
		super(message, args, cause);
	}

	/**
	 * @param cause
	 * @param message
	 * @param args
	 */
	public TicketExpiredException(Throwable cause, String message,
			Object... args) {
		super(cause, message, args);
	}


}
