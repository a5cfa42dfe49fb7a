package cn.cc.cisp.ticket;

public class InvalidSignParameterException extends TicketException {

	/**
	 * @param cause
	 */
	public InvalidSignParameterException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 */
	public InvalidSignParameterException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param detail
	 */
	public InvalidSignParameterException(String message, String detail) {
		super(message, detail);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public InvalidSignParameterException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 * @param args
	 */
	public InvalidSignParameterException(String message, Object... args) {
		super(message, args);
	}

	/**
	 * @param message
	 * @param args
	 * @param cause
	 */
	public InvalidSignParameterException(String message, Object[] args,
			Throwable cause) {
		super(message, args, cause);
	}

	/**
	 * @param cause
	 * @param message
	 * @param args
	 */
	public InvalidSignParameterException(Throwable cause, String message,
			Object... args) {
		super(cause, message, args);
	}

}
