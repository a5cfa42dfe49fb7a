/*
 * Growable byte buffer with one write end and one read cursor. Writes always append at length,
 * while reads advance a separate position from the start, so data is read back in the order it was
 * written. Integers are big-endian in 2, 4 or 8 bytes. A string is a 4-byte length followed by its
 * UTF-8 bytes.
 */
package cn.cc.cisp.util;

import java.nio.charset.StandardCharsets;

/**
 * 可增长的字节缓冲区，按大端序读写整数、字符串与字节
 */
public class ByteDataBuffer {
	private byte[] data;
	private int length;
	private int position;

	public ByteDataBuffer() {
		this(64);
	}

	public ByteDataBuffer(int capacity) {
		data = new byte[capacity];
	}

	/**
	 * @param bytes 要读取的数据
	 */
	public ByteDataBuffer(byte[] bytes) {
		// The given array becomes the backing store without a copy, and all of it counts as
		// readable data.
		data = bytes;
		length = bytes.length;
	}

	public void writeInt16(int value) {
		writeNumber(value, 2);
	}

	public int readInt16() {
		// Values come back signed: bytes FF FE read as -2.
		return (short) readNumber(2);
	}

	public void writeInt64(long value) {
		writeNumber(value, 8);
	}

	public long readInt64() {
		return readNumber(8);
	}

	/**
	 * 写入字符串(UTF-8)，null读出时仍为null
	 */
	public void writeString(String value) {
		if (value == null) {
			// Length -1 marks null, distinct from an empty string, which writes length 0.
			writeNumber(-1, 4);
			return;
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeNumber(bytes.length, 4);
		writeBytes(bytes);
	}

	public String readString() {
		int size = (int) readNumber(4);
		// Any negative length reads back as null.
		if (size < 0) {
			return null;
		}
		ensureReadable(size);
		String value = new String(data, position, size, StandardCharsets.UTF_8);
		position += size;
		return value;
	}

	public void writeBytes(byte[] bytes) {
		ensureCapacity(length + bytes.length);
		System.arraycopy(bytes, 0, data, length, bytes.length);
		length += bytes.length;
	}

	/**
	 * @return 已写入的数据
	 */
	public byte[] getBytes() {
		byte[] bytes = new byte[length];
		System.arraycopy(data, 0, bytes, 0, length);
		return bytes;
	}

	private void writeNumber(long value, int size) {
		ensureCapacity(length + size);
		for (int i = size - 1; i >= 0; i--) {
			// Writing 0x1234 with size 2 stores 0x12 and then 0x34.
			data[length++] = (byte) (value >>> (i * 8));
		}
	}

	private long readNumber(int size) {
		ensureReadable(size);
		// The first byte is taken signed, so the result is sign-extended: four bytes FF FF FF FF
		// give -1.
		long value = data[position++];
		for (int i = 1; i < size; i++) {
			value = (value << 8) | (data[position++] & 0xFF);
		}
		return value;
	}

	private void ensureReadable(int size) {
		if (position + size > length) {
			throw new IndexOutOfBoundsException("read past the end of the buffer");
		}
	}

	private void ensureCapacity(int capacity) {
		if (capacity > data.length) {
			// Growth is at least twofold, so many small appends copy the array only a logarithmic
			// number of times.
			byte[] bytes = new byte[Math.max(capacity, data.length * 2)];
			System.arraycopy(data, 0, bytes, 0, length);
			data = bytes;
		}
	}
}
