/*
 * Wraps an event type label string, with five shared instances naming predefined labels such as
 * "SPLOG" for the default.
 */
package cn.cc.cisp.logging;

public class EventType {
	public final static EventType DEFAULT = new EventType("SPLOG");
	public final static EventType EXECSQL = new EventType("EXECSQL");
	public final static EventType DEV_MANAGE = new EventType("DevManage");
	public final static EventType DEV_MODEL = new EventType("DevModel");
	public final static EventType DYNAFACES = new EventType("DynaFaces");
	
	private String typeStr;
	
	public EventType(String typeStr){
		this.typeStr = typeStr;
	}
	
	public String getTypeStr() {
		return typeStr;
	}
	/**
	 * Changes the label in place, so calling it on a shared constant alters that constant for
	 * every holder.
	 */
	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}
	
}
