/*
 * Keeps one SecurityContext and one ServletRequest per thread in static inheritable thread-locals,
 * so threads started from a request thread see the same objects. getContext creates and stores an
 * empty context when none is set, and the static accessors for both authentications and the
 * request id all go through it. On pooled threads, clearContext and clearServletRequest have to be
 * called when a request ends, since otherwise the next request on that thread finds the old
 * values.
 */
package cn.cc.cisp.security.context;

import cn.cc.cisp.security.Authentication;
import cn.cc.cisp.util.Assert;

import javax.servlet.ServletRequest;

/**
 * 线程局部(request级)用户上下文存储器
 *
 */
public class SecurityContextHolder {
	
	public static final String CISP_SECURITY_CONTEXT_KEY = "CISP_SECURITY_CONTEXT";
	
	/**
	 * Inheritable: a child thread copies the parent's reference when it is created, so both share
	 * one context object and see each other's changes to it, but a later set in either thread is
	 * not seen by the other.
	 */
	private static final ThreadLocal<SecurityContext> contextHolder = new InheritableThreadLocal<SecurityContext>();
	
	private static final ThreadLocal<ServletRequest> ServletRequestHolder = new InheritableThreadLocal<ServletRequest>();
    
    public static void clearContext()
    {
    	// Sets null rather than calling remove(); the next getContext then creates a fresh empty
    	// context.
    	contextHolder.set(null);
    }

    public static void clearServletRequest()
    {
    	ServletRequestHolder.set(null);
    }

    public static SecurityContext getContext()
    {
        // Never returns null: a missing context is replaced by an empty one and stored, so later
        // calls on this thread get the same instance.
        SecurityContext ctx = contextHolder.get();
        if (ctx == null)
        {
            ctx = createEmptyContext();
            contextHolder.set(ctx);
        }
        return ctx;
    }
    
    public static ServletRequest getServletRequest()
    {
        // Returns null if setServletRequest was not called on this thread or on the thread that
        // started it.
        return ServletRequestHolder.get();
    }

	public static Authentication getAuthentication(){
        if(getContext()==null){
            return null;
        }
        return getContext().getAuthentication();
    }

	public static Authentication getSecondAuthentication() {
        if(getContext()==null){
			return null;
		}
		return getContext().getSecondAuthentication();
    }

    public static void setContext(SecurityContext context){
        // Null is rejected here; clearContext is the way to drop the context.
        Assert.notNull(context, "Only non-null SecurityContext instances are permitted");
        contextHolder.set(context);
    }

    public static void setServletRequest(ServletRequest request){
        Assert.notNull(request, "Only non-null ServletRequest instances are permitted");
        ServletRequestHolder.set(request);
    }

    public static SecurityContext createEmptyContext(){
        return new SecurityContextImpl();
    }

    public static void newRequestId(){
        if(getContext()!=null){
            getContext().newRequestId();
        }
    }

    public static String getRequestId(){
        if(getContext() == null){
            return null;
        }
        return getContext().getRequestId();
    }

}
