/*
 * Runs one daemon thread, started on class initialisation, that wakes every _sleepTime
 * milliseconds (one minute by default) and reloads registered option classes. loadOptionsManaged
 * loads a class immediately through OptionsUtils and registers it with a tick interval. Each
 * wake-up counts one tick per entry, and an entry is reloaded when its count reaches its interval.
 * A reload that throws removes its entry permanently.
 */
package cn.cc.cisp.config;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OptionsManager implements Runnable {
	/**
	 * A concurrent set lets registration from other threads and removal during iteration in reload
	 * proceed together; entries compare equal by class, so registering a class twice keeps the
	 * first interval.
	 */
	protected static Set<OptionsReload> options = ConcurrentHashMap.newKeySet();
	private Logger log = LoggerFactory.getLogger(getClass());
	
	private static Thread _thread;
	private static long _sleepTime = 60 * 1000L;
	private static boolean _stop = false;
	
	static {
		startManager();
	}

	private OptionsManager(){}
	
	/**
	 * Only the static block calls this, so once the loop has exited, clearing the stop flag does
	 * not start a new thread.
	 */
	private static void startManager() {
		_stop = false;
		if (_thread == null) {
			_thread = new Thread(new OptionsManager());
			_thread.setDaemon(true);
			_thread.start();
		}
	}

	public void stopManager() {
		_stop = true;
	}

	public void setSleep(long sleepTime) {
		_sleepTime = sleepTime;
	}

	public void run() {
		while (!_stop) {
			try {
				// A new sleep time takes effect at the next wait; an interrupt only cuts the wait
				// short, and reload still runs unless stopped.
				Thread.sleep(_sleepTime);
			} catch (InterruptedException e) {
				log.error("Thread Interrupted Exception",e);
			}
			if (!_stop)
				reload();
		}
	}
	/**
	 * 加载配置参数类
	 * @param klass
	 */
	public static void loadOptions(Class<?> klass) {
		OptionsUtils.loadOptions(klass);
	}
	
	public static void loadOptionsManaged(Class<?> klass, int interval) {
		loadOptions(klass);
		
		OptionsReload op = new OptionsReload(klass, interval);
		options.add(op);
	}
	
	public static void reload() {
		for (Iterator<OptionsReload> i = options.iterator(); i.hasNext();) {
			OptionsReload op = i.next();
			if (!op.checkReload())
				continue;
			try {
				OptionsUtils.loadOptions(op.getKlass());
			} catch (Exception ex) {
				OptionsUtils.logError(ex);
				i.remove();
				OptionsUtils.logError("remove managed options for reload failured, options file="+op);
			}
		}
	}

	public static boolean isStop() {
		return _stop;
	}

	public static void setStop(boolean stop) {
		_stop = stop;
	}
	
	static class OptionsReload {
		private int interval;
		
		private Class<?> klass;
		
		private int _count = 0;

		public OptionsReload(Class<?> klass,int interval) {
			this.klass = klass;
			this.interval = interval;
		}
		public int getInterval() {
			return interval;
		}

		public void setInterval(int interval) {
			this.interval = interval;
		}

		public Class<?> getKlass() {
			return klass;
		}

		public void setKlass(Class<?> klass) {
			this.klass = klass;
		}
		
		/**
		 * Example: interval 3 returns true on the 3rd, 6th and 9th calls; an interval of 1 or less
		 * returns true on every call.
		 */
		public boolean checkReload(){
			_count++;
			boolean ret = (_count >= interval);
			if (_count >= interval) {
				_count = 0;
			}
			return ret;
		}
		
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if (obj instanceof OptionsReload) {
				OptionsReload op = (OptionsReload) obj;
				return klass == op.getKlass();
			}
			
			return false;
		}

		public int hashCode(){
			return klass == null ? 0 : klass.hashCode();
		}
		
		public String toString(){
			if(klass != null){
				return klass.getSimpleName();
			}
			return "null options";
		}
	}
}
