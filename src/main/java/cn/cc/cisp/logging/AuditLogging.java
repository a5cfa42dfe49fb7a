/*
 * A mutable audit record of one audited operation: who called it, from where, on which server,
 * when and with what result. It is serialised through Externalizable as a single length-prefixed
 * byte block. writeExternal encodes the fields into a ByteDataBuffer in a fixed order, and
 * readExternal decodes them in exactly that order, so any change to one must be mirrored in the
 * other. Dates travel as epoch milliseconds, with 0 meaning null. toString renders a
 * pipe-separated line and substitutes each field's name for a null value.
 */
package cn.cc.cisp.logging;

import cn.cc.cisp.util.ByteDataBuffer;
import cn.cc.cisp.util.StringUtils;

import java.io.EOFException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * 审计日志项记录对象，定义审计的关键内容，所有审计数据均为审计数据采集 正确性与准确性依赖于信息的完整正确
 */
public class AuditLogging implements Externalizable {

	/**
	 * Column separator used only by toString.
	 */
	private static final String SEP = "|";
	/**
	 * 审计类型
	 */
	private String auditorType;
	/**
	 * 大类
	 */
	private String category;
	/**
	 * 审计日志的内容。
	 */
	private String content;
	/**
	 * 客户端地址
	 */
	private String clientAddr;
	/**
	 * 客户端mac地址
	 */
	private String clientMacAddr;
	/**
	 * 结果(成功或失败)
	 */
	private String result;
	/**
	 * 服务器地址
	 */
	private String serverAddr;
	/**
	 * 上下文id
	 */
	private String contextID;

	/**
	 * 日志生成时间
	 */
	private java.util.Date date;

	/**
	 * 事件发生的Session会话号，由系统给出。
	 */
	private String eventID;

	/**
	 * 协议类型 【附加】
	 */
	private String protocol;

	/**
	 * 调用方法执行次数
	 */
	private int excutionTimes;

	private String eventType;

	private String compName;

	private String methodName;

	private java.util.Date eventStartTime;

	private java.util.Date eventEndTime;

	private String serverIP;

	private String serverPort;

	/**
	 * Carried as a 64-bit value in the serialised form.
	 */
	private long requestMS;

	/**
	 * 结果集行数
	 */
	private long resultSetRowCount;
	
	private String userID;
	
	private String userName;
	
	private String userTitle;
	
	/**
	 * One shared instance for every record; SimpleDateFormat keeps mutable state, which is why
	 * toString locks on it.
	 */
	private static final java.text.SimpleDateFormat dateformatter =new  java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public String getAuditorType() {
		return auditorType;
	}

	public String getCategory() {
		return category;
	}

	public String getClientAddr() {
		return clientAddr;
	}

	public String getClientMacAddr() {
		return clientMacAddr;
	}

	public String getCompName() {
		return compName;
	}

	public String getContent() {
		return content;
	}

	public String getContextID() {
		return contextID;
	}

	public java.util.Date getDate() {
		return date;
	}

	public java.util.Date getEventEndTime() {
		return eventEndTime;
	}

	public String getEventID() {
		return eventID;
	}

	public java.util.Date getEventStartTime() {
		return eventStartTime;
	}

	public String getEventType() {
		return eventType;
	}

	public int getExcutionTimes() {
		return excutionTimes;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getProtocol() {
		return protocol;
	}

	public long getRequestMS() {
		return requestMS;
	}

	public long getResultSetRowCount() {
		return resultSetRowCount;
	}

	public String getResult() {
		return result;
	}

	public String getServerAddr() {
		return serverAddr;
	}

	public String getServerIP() {
		return serverIP;
	}

	public String getServerPort() {
		return serverPort;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserTitle() {
		return userTitle;
	}

	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		// The leading int is the byte count that writeExternal puts in front of the encoded block.
		byte[] buf = new byte[input.readInt()];
		int loaded = 0;
		// A single read may return fewer bytes than asked, so the loop keeps reading until the
		// buffer is full; -1 before that means the stream ended early.
		while (loaded < buf.length) {
			int n = input.read(buf, loaded, buf.length - loaded);
			if (n < 0)
				throw new EOFException();
			loaded += n;
		}
		ByteDataBuffer in = new ByteDataBuffer(buf);
		try {
			// This sequence must match writeExternal field for field, or later fields decode from
			// the wrong bytes.
			auditorType = in.readString();
			category = in.readString();
			content = in.readString();
			clientAddr = in.readString();
			clientMacAddr = in.readString();
			result = in.readString();
			serverAddr = in.readString();
			userID = in.readString();
			userName = in.readString();
			userTitle = in.readString();
			// 0 decodes to null, so a date set to exactly the epoch comes back as null.
			long l = in.readInt64();
			if (l != 0)
				date = new Date(l);
			else
				date = null;
			eventID = in.readString();
			contextID = in.readString();
			protocol = in.readString();
			// Decoded as a 16-bit value, matching the writeInt16 on the write side.
			excutionTimes = in.readInt16();
			eventType = in.readString();
			compName = in.readString();
			methodName = in.readString();
			l = in.readInt64();
			if (l != 0)
				eventStartTime = new Date(l);
			else
				eventStartTime = null;
			l = in.readInt64();
			if (l != 0)
				eventEndTime = new Date(l);
			else
				eventEndTime = null;
			serverIP = in.readString();
			serverPort = in.readString();
			requestMS = in.readInt64();
			resultSetRowCount = in.readInt64();
		} catch (Exception ex) {
			// Any decoding failure is surfaced as an IOException, with the original cause
			// attached.
			throw new IOException("审计日志记录读取失败", ex);
		}
	}

	public void setAuditorType(String auditorType) {
		this.auditorType = auditorType;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setClientAddr(String clientAddr) {
		this.clientAddr = clientAddr;
	}

	public void setClientMacAddr(String clientMacAddr) {
		this.clientMacAddr = clientMacAddr;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public void setContent(String content) {

		if (content != null) {
			// Content is cut to at most 3999 bytes when encoded as UTF-8; null is stored
			// unchanged.
			content = trimToByteSize(content, "UTF-8", 3999);
		}
		this.content = content;
	}

	public void setContextID(String contextID) {
		this.contextID = contextID;
	}

	public void setDate(java.util.Date date) {
		this.date = date;
	}

	public void setEventEndTime(java.util.Date eventEndTime) {
		this.eventEndTime = eventEndTime;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public void setEventStartTime(java.util.Date eventStartTime) {
		this.eventStartTime = eventStartTime;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setExcutionTimes(int excutionTimes) {
		this.excutionTimes = excutionTimes;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setRequestMS(long requestMS) {
		this.requestMS = requestMS;
	}

	public void setResultSetRowCount(long resultSetRowCount) {
		this.resultSetRowCount = resultSetRowCount;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserTitle(String userTitle) {
		this.userTitle = userTitle;
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		// 1024 is only the starting capacity of the buffer.
		ByteDataBuffer out = new ByteDataBuffer(1024);
		try {
			out.writeString(auditorType);
			out.writeString(category);
			out.writeString(content);
			out.writeString(clientAddr);
			out.writeString(clientMacAddr);
			out.writeString(result);
			out.writeString(serverAddr);
			out.writeString(userID);
			out.writeString(userName);
			out.writeString(userTitle);
			// A null date is written as 0, which readExternal turns back into null.
			if (date != null)
				out.writeInt64(date.getTime());
			else
				out.writeInt64(0);
			out.writeString(eventID);
			out.writeString(contextID);
			out.writeString(protocol);
			out.writeInt16(excutionTimes);
			out.writeString(eventType);
			out.writeString(compName);
			out.writeString(methodName);
			if (eventStartTime != null)
				out.writeInt64(eventStartTime.getTime());
			else
				out.writeInt64(0);
			if (eventEndTime != null)
				out.writeInt64(eventEndTime.getTime());
			else
				out.writeInt64(0);
			out.writeString(serverIP);
			out.writeString(serverPort);
			out.writeInt64(requestMS);
			out.writeInt64(resultSetRowCount);
		} catch (Exception ex) {
		}
		// The block is written length first, so readExternal knows exactly how many bytes to
		// consume.
		byte[] buf = out.getBytes();
		output.writeInt(buf.length);
		output.write(buf);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(auditorType).append(SEP).append(category).append(SEP)
				.append(contextID);
		buf.append(SEP).append(content).append(SEP).append(result);
		// The duration is emitted only when both times are set. Example: start 1000 ms and end
		// 3500 ms give "2500", followed by both times formatted as yyyy-MM-dd HH:mm:ss.
		if (eventEndTime != null && eventStartTime != null) {
			buf.append(SEP).append(eventEndTime.getTime()-eventStartTime.getTime());
			// Locks the shared static formatter so concurrent toString calls don't corrupt its
			// state.
			synchronized (dateformatter) {
				buf.append(SEP).append(dateformatter.format(eventStartTime));
				buf.append(SEP).append(dateformatter.format(eventEndTime));
			}
		} else {
			// Three separators keep the same column count as the duration-and-times branch, so
			// later columns stay aligned.
			buf.append(SEP).append(SEP).append(SEP);
		}
		// Each null is replaced by the field's own name, which marks an unset column in the
		// output.
		buf.append(SEP).append((serverIP==null)?"serverIP":serverIP);
		buf.append(SEP).append((serverPort==null)?"serverPort":serverPort);
		buf.append(SEP).append((protocol==null)?"protocol":protocol);
		buf.append(SEP).append((clientAddr==null)?"clientAddr":clientAddr);
		buf.append(SEP).append((clientMacAddr==null)?"clientMacAddr":clientMacAddr);
		buf.append(SEP).append((userID==null)?"userID":userID);
		buf.append(SEP).append((userName==null)?"userName":userName);
		buf.append(SEP).append((userTitle==null)?"userTitle":userTitle);
		buf.append(SEP).append((compName==null)?"compName":compName);
		buf.append(SEP).append((methodName==null)?"methodName":methodName);
		return buf.toString();
	}

	/**
	 * Trims the specified String string to the specified length (byte
	 * wise).Note this code is optimized for text in ASCII
	 */
	public static String trimToByteSize(String str, String encoding, int len) {
		// Delegates with the caller's encoding and byte limit; setContent uses UTF-8 and 3999.
		return StringUtils.trimToByteSize(str, encoding, len);
	}
}
