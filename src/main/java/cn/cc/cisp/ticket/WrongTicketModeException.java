package cn.cc.cisp.ticket;

/**
 * Thrown when a ticket is used in a mode (verify or create) it is not in.
 */
public class WrongTicketModeException extends TicketException {

	/**
	 * @param message
	 */
	public WrongTicketModeException(String message) {
		super(message);
	}

}
