/*
 * Turns any throwable into the project's chain-exception or prompt-info type, and walks a cause
 * chain to find one. The wrap overloads hand back an existing BaseChainException instead of
 * building a new one; the second overload first overwrites its id and values in place. Both unwrap
 * methods follow getCause and fall back to EJBException.getCausedByException, returning the first
 * match or null.
 */
package cn.cc.cisp.exception.util;

import cn.cc.cisp.exception.BaseChainException;
import cn.cc.cisp.exception.BasePromptInfo;

import javax.ejb.EJBException;

/**
 * 用来对异常进行一些包装和解包装的工具方法
 */
public class CispExceptionUtils {
	/**
	 * 包装一个异常为exceptionId为""的CispException:
	 * <ul>
	 * <li>如果参数e已经是CispException类型的，则直接转换类型并返回
	 * <li>否则新建一个CispException对象，然后包装e设置为cause属性，exceptionId为"" 
	 * </ul>
	 */
    public static BaseChainException wrap(Throwable e){
		if(e instanceof BaseChainException){
			return (BaseChainException) e;
		}else {
            return new BaseChainException(e);
		}
	}
	
	/**
	 * 用exceptionId和values来包装异常e，得到一个CispException:
     * <ul>
     * <li>如果参数e已经是CispException类型的，则直接转换类型，然后设置其exceptionId和values，并返回
     * <li>否则新建一个CispException对象，然后包装e设置为cause属性，设置其exceptionId和values
     * </ul>
     */
	public static BaseChainException wrap(Throwable e, String exceptionId, Object... values){
		if(e instanceof BaseChainException){
			BaseChainException cispException = (BaseChainException) e;
			// The instance is changed in place, so any other holder of this exception also sees
			// the new id and values.
			cispException.setId(exceptionId);
			cispException.setValues(values);
			return cispException;
		}else {
            return new BaseChainException(e, exceptionId, values);
		}
	}
	
    /**
     * 用message和values来包装异常e，得到一个PromptInfo
     */
    public static BasePromptInfo wrapPromptInfo(Throwable e,String message,String... values) {
        // Always builds a new BasePromptInfo, even if e already is one; e becomes its underlying
        // cause.
        return new BasePromptInfo(message,values,e);
    }

	/**
	 * 解包装异常e，直到找到一个CispException或者无底层异常为止
	 * @return 底层的CispException，或者null，如果底层无CispException异常的话
	 */
	public static BaseChainException unwrapForChainException(Throwable e){
		// A null argument skips the loop and yields null.
		Throwable ex = e;
		while(ex != null){
			if(ex instanceof BaseChainException){
				return (BaseChainException) ex;
			}
			
			Throwable next;
			next = ex.getCause();
			// The EJB-specific link is used only when getCause is null, so a standard cause wins.
			// For example, an EJBException whose causedBy is a BaseChainException, with no
			// standard cause, resolves to that BaseChainException.
			if(next == null && ex instanceof EJBException){
				EJBException ee = (EJBException) ex;
				if(ee.getCausedByException()!=null) next = ee.getCausedByException();
			}
			ex = next;
		}
		return null;
	}
	
    /**
     * 解包装异常e，直到找到一个BasePromptInfo或者无底层异常为止
     * @return 底层的BasePromptInfo，或者null，如果底层无BasePromptInfo异常的话
     */
    public static BasePromptInfo unwrapForPromptInfo(Throwable e){
        Throwable ex = e;
        while(ex != null){
            // Same walk as unwrapForChainException, but it stops at the first BasePromptInfo
            // instead.
            if(ex instanceof BasePromptInfo){
                return (BasePromptInfo) ex;
            }
            
            Throwable next;
            next = ex.getCause();
            if(next == null && ex instanceof EJBException){
                EJBException ee = (EJBException) ex;
                if(ee.getCausedByException()!=null) next = ee.getCausedByException();
            }
            ex = next;
        }
        return null;
    }
    
    	
}
