/*
 * Estimates how much memory an object graph uses by walking it with reflection, and groups the
 * estimates by each object's runtime class and by the class through which it was reached. The
 * private sizeof fills a table that maps a class to a map from owner class to a Pair of object
 * count and byte total. getSizeTable returns that table, the public sizeof adds it up into one
 * Pair, and printTypes prints its rows and a total. The walk stops after MAX_COUNT_ROUNT pops or
 * at depth MAX_COUNT_LEVEL, so large or deep graphs are only partly counted.
 */
package cn.cc.cisp.util;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class SizeUtils {
	public static int MAX_COUNT_ROUNT = 100000; //max number of objects visited
	public static int MAX_COUNT_LEVEL = 4;

	/**
	 * Assumed byte size of each primitive type; a field or array element whose type is not in this
	 * table is counted as a 4-byte reference.
	 */
	static final Hashtable pSizes = new Hashtable();
	static {
		pSizes.put(java.lang.Boolean.TYPE, new Integer(1));
		pSizes.put(java.lang.Character.TYPE, new Integer(2));
		pSizes.put(java.lang.Byte.TYPE, new Integer(1));
		pSizes.put(java.lang.Short.TYPE, new Integer(2));
		pSizes.put(java.lang.Integer.TYPE, new Integer(4));
		pSizes.put(java.lang.Long.TYPE, new Integer(8));
		pSizes.put(java.lang.Float.TYPE, new Integer(4));
		pSizes.put(java.lang.Double.TYPE, new Integer(8));
		pSizes.put(java.lang.Void.TYPE, new Integer(1));
	}
	
	/**
	 * The class of Root is used as the owner of the root object, so the table shows that the root
	 * was not reached through any field.
	 */
	private static final class Root {
	}

	private SizeUtils() {
	}

	private static void sizeof(Object root, IdentityHashMap visited,
			Hashtable table) {

		int count = 0;
		int tlevel = 0;
		// the stack holds triples of (owner class, object, level)
		Stack stack = new Stack();
		stack.push(new Root().getClass());
		stack.push(root);
		stack.push(new Integer(tlevel));

		// Each pass pops one triple in reverse push order: level, then object, then owner. An
		// object already in visited is skipped, but it still uses up one of the MAX_COUNT_ROUNT
		// passes.
		while (count < MAX_COUNT_ROUNT && !stack.empty()) {

			count++;

			tlevel = ((Integer) stack.pop()).intValue();
			Object o = stack.pop();
			Object owner = stack.pop();
			if (visited.containsKey(o))
				continue;
			visited.put(o, o);
			// Each object starts with 8 header bytes, and arrays add 8 more before their elements,
			// so an int[10] gives 8+8+10*4 = 56.
			int size = 8;

			Class cls = o.getClass();
			if (cls.isArray()) {
				size += 8;

				tlevel += 1;
				int length = Array.getLength(o);

				Class cmpType = cls.getComponentType();

				Integer tSize = (Integer) pSizes.get(cmpType);

				if (tSize != null) {
					size += length * tSize.intValue();

				} else {
					size += 4 * length;

					Object obs[] = (Object[]) o;

					for (int i = 0; i < length; i++) {
						Object val = obs[i];

						// Children are pushed at their parent's level plus one, and only while
						// that is below MAX_COUNT_LEVEL. With 4, the root is level 0 and objects
						// at level 3 push nothing.
						if (val != null && !visited.containsKey(val) && tlevel<MAX_COUNT_LEVEL) {
							// Array elements inherit the array's own owner, while objects reached
							// through fields get the referring object's class as owner.
							stack.push(owner);
							stack.push(val);
							stack.push(new Integer(tlevel));
						}
					}

				}

			} else {
				tlevel += 1;
				// Walks up the superclass chain so that inherited instance fields are counted too;
				// static fields are left out because no single instance holds them.
				for(Class cls2=cls;cls2!=null;cls2=cls2.getSuperclass()){
					Field[] flds = cls2.getDeclaredFields();

					for (int i = 0; i < flds.length; i++) {
						Field f = flds[i];

						int mod = f.getModifiers();
						if (!Modifier.isStatic(mod)) {
							Class fType = f.getType();

							Integer tSize = (Integer) pSizes.get(fType);

							if (tSize != null) {
								size += tSize.longValue();
							} else {
								size += 4;

								// Lets private fields be read. If the read fails, the field still
								// counts as 4 reference bytes, but its value is not walked.
								f.setAccessible(true);
								try {
									Object val = f.get(o);

									if (val != null && !visited.containsKey(val)
											&& tlevel<MAX_COUNT_LEVEL) {
										stack.push(cls);
										stack.push(val);
										stack.push(new Integer(tlevel));
									}
								} catch (IllegalAccessException ex) {
									System.err.println("cannot access " + f
											+ " in " + cls);
								}

							}
						}
					}
				}
			}

			Map sTable = (Map) table.get(cls);

			if (sTable == null) {
				sTable = new HashMap();
				table.put(cls, sTable);
			}
			// Totals build up for each (class, owner) pair, so the same class reached from
			// different owners appears as separate rows.
			Pair pair = (Pair)sTable.get(owner);
			if(pair==null){
				pair = new Pair();
				sTable.put(owner, pair);
			}
			
			pair.count++;
			pair.size += size;
			
		}

	}

	public static Hashtable getSizeTable(Object root) {
		Hashtable table = new Hashtable();
		sizeof(root, new IdentityHashMap(), table);

		return table;
	}

	public static Pair sizeof(Object root) {
		Hashtable table = new Hashtable();
		sizeof(root, new IdentityHashMap(), table);

		java.util.Enumeration keys = table.keys();
		long count = 0;
		long size = 0;
		
		while (keys.hasMoreElements()) {
			Class cls = (Class) keys.nextElement();
			Map sTable = (Map) table.get(cls);
			Set set = sTable.keySet();
			for(Iterator keys2=set.iterator();keys2.hasNext();){
				Class owner = (Class)keys2.next();
				Pair pair = (Pair)sTable.get(owner);
				String ownerName = owner.getName();
				count += pair.count;
				size += pair.size;
			}
		}
		Pair pair = new Pair();
		pair.size = size;
		// Adds up every (class, owner) entry; the long count is narrowed to int.
		pair.count = (int)count;
		return pair;
	}
	
	public static void printTypes(java.io.PrintStream out, Hashtable table){
		java.util.Enumeration keys = table.keys();

		long count = 0;
		long size = 0;
		
		while (keys.hasMoreElements()) {
			Class cls = (Class) keys.nextElement();
			Map sTable = (Map) table.get(cls);
			Set set = sTable.keySet();
			for(Iterator keys2=set.iterator();keys2.hasNext();){
				Class owner = (Class)keys2.next();
				Pair pair = (Pair)sTable.get(owner);
				String ownerName = owner.getName();
				// One row per entry in the form count, size, class name, owner name.
				out.println(pair.count + " " + pair.size+ " " +cls.getName()+ " " +ownerName);
				count += pair.count;
				size += pair.size;
			}
		}
		out.println(count + " " + size + " TOTAL");		
	}
	
	public static class Pair{
		public int count;
		public long size;
		
		public String toString(){
			return new StringBuffer("count:").append(count).append(" size:").append(size).toString();
		}
	}
}
