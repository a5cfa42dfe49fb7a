package cn.cc.cisp.ticket;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * An info unit of a logon ticket: an id byte, the content length in two bytes
 * (big-endian) and the content.
 */
public class InfoUnit {

	private int id;
	private byte[] content;

	/**
	 * @param id the unit id (0 to 255)
	 * @param content the unit content
	 */
	public InfoUnit(int id, byte[] content) {
		this.id = id;
		this.content = content;
	}

	public int getID() {
		return id;
	}

	public byte[] getContent() {
		return content;
	}

	/**
	 * Returns the content as a string of the given java encoding.
	 */
	public String getString(String encoding) throws UnsupportedEncodingException {
		return new String(content, encoding);
	}

	/**
	 * Returns the content as a big-endian integer.
	 */
	public int getInt() {
		int value = 0;
		for (byte b : content) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	/**
	 * Writes the unit (id, length, content) to the stream.
	 */
	public void writeTo(OutputStream out) throws IOException {
		out.write(id);
		out.write(content.length >> 8);
		out.write(content.length);
		out.write(content);
	}

	/**
	 * Reads the next unit from the stream.
	 * @return the unit, or null at the end of the stream
	 */
	public static InfoUnit readInfoUnit(InputStream in) throws IOException {
		int id = in.read();
		if (id < 0) {
			return null;
		}
		byte[] len = readRaw(in, 2);
		return new InfoUnit(id, readRaw(in, ((len[0] & 0xFF) << 8) | (len[1] & 0xFF)));
	}

	/**
	 * Reads exactly n bytes from the stream.
	 * @throws EOFException if the stream ends before
	 */
	public static byte[] readRaw(InputStream in, int n) throws IOException {
		byte[] b = in.readNBytes(n);
		if (b.length < n) {
			throw new EOFException("Ticket data ends after " + b.length + " of " + n + " bytes.");
		}
		return b;
	}

	/**
	 * Converts bytes to a string of the given java encoding, or of the platform's default if null.
	 */
	public static String bytesToString(byte[] b, String encoding) throws UnsupportedEncodingException {
		return encoding == null ? new String(b) : new String(b, encoding);
	}

	/**
	 * Returns the integer as 4 bytes, big-endian.
	 */
	public static byte[] IntToBytes(int i) {
		return new byte[] { (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i };
	}

	/**
	 * Returns the string in UTF-8.
	 */
	public static byte[] jcharToUTF8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
