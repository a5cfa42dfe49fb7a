package cn.cc.cisp.exception;

import cn.cc.cisp.i18n.LocaleMessages;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Locale;

/* Exception that forms a chain of causing exceptions and provides methods 
* to access the inner exception. Serves as basis for our own exception classes.
*  */
public class BaseChainException extends RuntimeException implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = null;
	private Object[] values = null;

	/**
	 * @param cause
	 */
	public BaseChainException(Throwable cause) {
		super(null, cause);
	}

    /**
     * @param message for i18n parsing
     */
    public BaseChainException(String message) {
        this(message, (Throwable) null);
    }

    /**
     * 此构造函数不做用户国际化使用
     *
     * @param id
     * @param message
     */
    public BaseChainException(String id, String message) {
        super(message);
        this.id = id;
    }

	/**
	 * @param message for i18n parsing
	 * @param cause
	 */
	public BaseChainException(String message, Throwable cause) {
		this(message, (Object[]) null, cause);
	}
	
	/**
	 * @param message for i18n parsing	 
	 * @param values for i18n templates variables parsing
	 */
	public BaseChainException(String message, Object... values) {
		this(message, values, (Throwable) null);
	}
	
	/**
	 * @param message for i18n parsing  	 
	 * @param values for i18n templates variables parsing	 
	 * @param cause
	 */
	public BaseChainException(String message, Object[] values, Throwable cause) {					
		super(null, cause);
		this.id = message;
		this.values = values;
	}
	
	/**
	 * @param cause
	 * @param message for i18n parsing	
	 * @param values for i18n templates variables parsing	 
	 */
	public BaseChainException(Throwable cause, String message, Object... values) {	
		this(message, values, cause);
	}
	
	/**
	 * 返回异常项的多国语言id
	 * 
	 * @return 返回多国语言id
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * 设置异常项的多国语言id
	 * 
	 * @param id 多国语言id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 返回message的多国语言内的需要替换的值
	 * 
	 * @return 返回替换变量的值
	 */
	public Object[] getValues() {
		return this.values;
	}
	
	/**
	 * 设置message的多国语言内的需要替换的值
	 * 
	 * @param values 替换变量的值
	 */
	public void setValues(Object... values) {
		this.values = values;
	}	
	
	/**
	 * 解析异常项的多国语言id，根据values内参数作模板替换，并按照参数提供的语言信息，解析最终的message值
	 * 
	 * @param locale 多国语言信息
	 * @return 返回多国语言解析后的message值
	 */
	public String getMessage(Locale locale) {
		return LocaleMessages.getIntString(this.id, locale, this.values);
	}
	
	/**
	 * 解析异常项的多国语言id，根据values内参数作模板替换，并按照根据系统的locale信息，解析最终的message值
	 * 
	 * @return 返回多国语言解析后的message值
	 */
	public String getMessage() {		
		String msg = super.getMessage();
		return (msg != null ? msg : LocaleMessages.getIntString(this.id, this.values));	
	}
	
	
	/**
	 * 获取部分异常栈信息简称,指定了起始位置与最大跟踪信息行，据此可以压缩跟踪信息数量，加快系统执行
	 * 
	 * @param throwable 异常对象
	 * @param from 起始跟踪行
	 * @param to 最大跟踪行
	 * @return 返回堆栈信息
	 */
	public static String getStackTraceInfo(Throwable throwable, int from, int to) {
		 StringBuffer sb = new StringBuffer();
		 StackTraceElement trace[] = throwable.getStackTrace();
		 if ( trace != null && trace.length >= from ) {

			 int elementCount = trace.length;
			 int end  = to;
			 int start = from;
			 if ( to == 0 || (end = start + to )  > elementCount  ) 
				 end = elementCount;			 
			 
			 for ( int i = start; i < end ; i++ ) {
				 sb.append(trace[i].getClassName()).append(".")
				 	.append(trace[i].getMethodName()).append("()");	
				 
				 if ( trace[i].getLineNumber() > 0 ) 
					 sb.append(":").append(trace[i].getLineNumber());
				 sb.append("\n");
			 }
		 }
		 return sb.toString();
	}
	
	/**
	 * 获取跟踪到的第一个非指定root类
	 * 
	 * @param throwable
	 * @param root
	 * @return
	 */
	public static String getStackClass(Throwable throwable, Class root) {
		String className = null;
		String rootName = root.getName();		
		for(StackTraceElement ste :  throwable.getStackTrace() ) {
			 className = ste.getClassName();
			 if ( !rootName.equals(className) )	break;			 
		}
		return className;
	}
	

	/**
	 * 不继承BaseChainException下获取当前堆栈调用的行信息，通常仅供调试，实际项目应去掉方法使用
	 * 
	 * @param description 描述
	 */
	public static void printTraceInfo(String description) {
		// 不继承BaseChainException下获取当前堆栈调用的行信息，实际项目应去掉方法使用		
		System.out.print("info:" + description + " at ");
		Throwable throwable = new Throwable();
		System.out.print(getStackTraceInfo(throwable, 1, 0));
	}
	
	/**
	 * 获得异常的message
	 * 
	 * @param throwable 异常抛出对象
	 * @return 返回异常message
	 */
	public static String getStackTrace(Throwable throwable) {		
		return getStackTraceString(throwable);
	}
	
	/**
	 * 获得异常的message
	 * 
	 * @param throwable 异常抛出对象
	 * @return 返回异常message
	 */	
	public static String getStackTraceString(Throwable throwable) {		
		return throwable.getMessage();
	}	
	
	/**
	 * 获得本异常的message
	 * 
	 * @return 返回异常message
	 */
	public String getStackTraceString() {
		return getStackTraceString(this);
	}
	

	/**
	 * 拿嵌套的exception
	 * @param thowableClass
	 * @return
	 */
	public Throwable getInnerException(Class thowableClass) {
		BaseChainException bce = this.getChainException(thowableClass);
		if (bce != null) {
			return bce.getCause();
		}
		return null;
	}
	
	/**
	 * 获得SQLException对象
	 * 
	 */
	public BaseChainException getChainSQLException() {
		return this.getChainException(SQLException.class);
	}

	public BaseChainException getChainException(Class thowableClass) {
		BaseChainException bce = this;
		Throwable throwable = this.getCause();
		while (throwable != null) {
			if (thowableClass.isInstance(throwable)) {
				return bce;
			} else if (BaseChainException.class.isInstance(throwable)) {
				bce = (BaseChainException) throwable;
			} else {
				return null;
			}
			throwable = throwable.getCause();
		}
		return null;
	}
	
	/**
	 * Retrieve the innermost cause of this exception, if any.
	 * @return the innermost exception, or <code>null</code> if none
	 */
	public Throwable getRootCause() {
		Throwable rootCause = null;
		Throwable cause = getCause();
		while (cause != null && cause != rootCause) {
			rootCause = cause;
			cause = cause.getCause();
		}
		return rootCause;
	}

	/**
	 * Retrieve the most specific cause of this exception, that is,
	 * either the innermost cause (root cause) or this exception itself.
	 * <p>Differs from {@link #getRootCause()} in that it falls back
	 * to the present exception if there is no root cause.
	 * @return the most specific cause (never <code>null</code>)
	 */
	public Throwable getMostSpecificCause() {
		Throwable rootCause = getRootCause();
		return (rootCause != null ? rootCause : this);
	}

	/**
	 * Check whether this exception contains an exception of the given type:
	 * either it is of the given class itself or it contains a nested cause
	 * of the given type.
	 * @param exType the exception type to look for
	 * @return whether there is a nested exception of the specified type
	 */
	public boolean contains(Class exType) {
		if (exType == null) {
			return false;
		}
		if (exType.isInstance(this)) {
			return true;
		}
		Throwable cause = getCause();
		if (cause == this) {
			return false;
		}
		if (cause instanceof BaseChainException) {
			return ((BaseChainException) cause).contains(exType);
		}
		else {
			while (cause != null) {
				if (exType.isInstance(cause)) {
					return true;
				}
				if (cause.getCause() == cause) {
					break;
				}
				cause = cause.getCause();
			}
			return false;
		}
	}	
}
