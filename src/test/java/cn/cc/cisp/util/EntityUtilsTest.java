/*
 * Checks that EntityUtils.ObjectToBean pairs each getter on the source with the same-named setter
 * on the target and converts the value to the setter's type. It also checks that an object
 * survives toByteArray followed by toObject. Source has only getters and Target has only setters,
 * so every value that arrives must have been matched by property name across the two classes.
 */
package cn.cc.cisp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.cc.cisp.util.db.BlobField;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;

public class EntityUtilsTest {

	@Test
	public void copiesSameNamedPropertiesConvertingTheirTypes() throws Exception {
		Source source = new Source();
		source.count = "12";
		// "x1" is not a number, so the target's amount becomes 0 and the preset 9 is overwritten.
		source.amount = "x1";
		source.price = "2.5";
		// "Y" converts to Boolean.TRUE.
		source.flag = "Y";
		source.when = "2026-12-10 08:30:00";
		// Going the other way, a Date is written into the String setter in the form
		// DateUtils.dateTimeToStr gives.
		source.stamp = new Date(1700000000000L);
		// The setter for day takes a Timestamp, so the date-only string must arrive as a Timestamp
		// equal to what strToDate returns.
		source.day = "2026-12-10";
		// The string is wrapped in a BlobField, whose toString gives the text back.
		source.blob = "blob text";
		Target target = new Target();
		target.amount = 9;
		EntityUtils.ObjectToBean(source, target);
		assertEquals(12, target.count);
		assertEquals(0, target.amount);
		assertEquals(Double.valueOf(2.5), target.price);
		assertEquals(Boolean.TRUE, target.flag);
		assertEquals(DateUtils.strToDate("2026-12-10 08:30:00"), target.when);
		assertEquals(DateUtils.dateTimeToStr(source.stamp), target.stamp);
		assertEquals(Timestamp.class, target.day.getClass());
		assertEquals(DateUtils.strToDate("2026-12-10"), target.day);
		assertEquals("blob text", target.blob.toString());
		// Target has a setter for missing but Source has no getter for it, so it stays null.
		assertNull(target.missing);
	}

	@Test
	public void objectBytesRoundTrip() throws Exception {
		Source source = new Source();
		source.count = "7";
		Source copy = (Source) EntityUtils.toObject(EntityUtils.toByteArray(source));
		assertEquals("7", copy.count);
		// Serializing the copy gives the same bytes as the source, so the copy carries the same
		// state.
		assertArrayEquals(EntityUtils.toByteArray(source), EntityUtils.toByteArray(copy));
	}

	/**
	 * Source must be Serializable for the byte round trip.
	 */
	public static class Source implements Serializable {
		private static final long serialVersionUID = 1L;
		String count, amount, price, flag, when, day, blob;
		Date stamp;

		public String getCount() { return count; }
		public String getAmount() { return amount; }
		public String getPrice() { return price; }
		public String getFlag() { return flag; }
		public String getWhen() { return when; }
		public Date getStamp() { return stamp; }
		public String getDay() { return day; }
		public String getBlob() { return blob; }
	}

	public static class Target {
		/**
		 * The int setters receive the numbers converted from strings, and an unparseable string
		 * arrives as 0.
		 */
		int count, amount;
		Double price;
		Boolean flag;
		Date when, day;
		String stamp, missing;
		BlobField blob;

		public void setCount(int count) { this.count = count; }
		public void setAmount(int amount) { this.amount = amount; }
		public void setPrice(Double price) { this.price = price; }
		public void setFlag(Boolean flag) { this.flag = flag; }
		public void setWhen(Date when) { this.when = when; }
		public void setStamp(String stamp) { this.stamp = stamp; }
		public void setDay(Timestamp day) { this.day = day; }
		public void setMissing(String missing) { this.missing = missing; }
		public void setBlob(BlobField blob) { this.blob = blob; }
	}
}
