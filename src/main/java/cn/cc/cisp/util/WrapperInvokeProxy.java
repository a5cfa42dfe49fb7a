/*
 * Puts a target object behind a JDK dynamic proxy for one interface, forwarding each call
 * reflectively to the target. getProxyObject builds a fresh proxy on every call, each using this
 * handler. invoke unwraps reflection's wrapper exceptions so that callers see the target's own
 * exception.
 */
package cn.cc.cisp.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;

public class WrapperInvokeProxy implements InvocationHandler {

	
	private Object invokeTarget;//被代理类的实例
	
	private Class <?> resultCLass;//代理的接口
	
	private Object proxyObject;//代理后的对像
	
	
	public WrapperInvokeProxy(Object invokeTarget, Class<?> resultCLass) {
        this.invokeTarget = invokeTarget;
        this.resultCLass = resultCLass;
    }
	
	/**
	 * 获得代理后对象的访问入口
	 * @return
	 */
	public Object getProxyObject() {
		this.proxyObject = Proxy.newProxyInstance(  
				resultCLass.getClassLoader(),  
				new Class[] { resultCLass },  
                this);  
		return this.proxyObject;
	}
	

	/**
	 * 在这个方法里面转发给这个类的方法.
	 */
	@Override
	public Object   invoke(Object proxy, Method method, Object[] args) throws Throwable {
       Object result = null;  
		try {  
			result = method.invoke(invokeTarget, args);  
		} catch (InvocationTargetException e) {  
			// If the target throws an IOException, the proxy's caller receives that IOException
			// rather than an InvocationTargetException.
			throw e.getTargetException(); 
		} catch (UndeclaredThrowableException e) {
			throw e.getUndeclaredThrowable();
		}
		return result;
	}

}
