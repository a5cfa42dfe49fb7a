/*
 * Named audit-type values that are compared by their type string. OPERLOG, ERROR, INVOKE and QUERY
 * are the same instances as WEB, OTHER, SERVICE and EXECSQL, so for example OPERLOG == WEB holds.
 * Because the constants are shared, calling setTypeStr on one changes it for every user.
 */
package cn.cc.cisp.logging;

/**
 * 审计类型
 *
 */
public class AuditType {
	public static final AuditType WEB=new AuditType("WEB");
	public static final AuditType SERVICE=new AuditType("SERVICE");
	public static final AuditType EXECSQL=new AuditType("EXECSQL");
	public static final AuditType OTHER=new AuditType("OTHER");
	
	/**
	 * 常量类型
	 */
	public static final AuditType OPERLOG=WEB;
    public static final AuditType ERROR=OTHER;
    public static final AuditType INVOKE=SERVICE;
	public static final AuditType QUERY=EXECSQL;
	
	public AuditType(String typeStr) {
		this.typeStr = typeStr;
	}

	/**
	 * 字段为审计类型代号
	 */
	private String typeStr;

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// An instance with a null type string equals only itself.
		if (this.getTypeStr() == null)
			return false;
		if (obj instanceof AuditType) {
			AuditType other = (AuditType) obj;
			return this.getTypeStr().equals(other.getTypeStr());
		}
		return false;
	}
}
