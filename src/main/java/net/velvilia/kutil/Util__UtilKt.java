/*
 * Emptiness tests and fallback helpers. empty decides, type by type, whether a value counts as
 * empty; AND, OR, emptyOr and notEmpty build on Util.empty and Util.notEmpty, while nullOr checks
 * only for null.
 */
package net.velvilia.kutil;

import java.util.Collection;
import java.util.Map;

final  class Util__UtilKt {


	/**
	 * Stops at the first item Util.empty reports as empty and returns false; it is true only when
	 * there is at least one item and none is empty, so AND() with no arguments is false.
	 */
	public static final boolean AND(Object... objs) {
	   boolean result = false;
	   int i = 0;
	   for (int length = objs.length; i < length; ++i){
	   		Object item = objs[i];
			if(Util.empty(item)){
			return false;
			}
		}
	   if(objs.length > 0) {
		  result = true;
	   }
	   return result;
	}


	/**
	 * Checks only for null, and calls with exactly two arguments resolve to this overload before
	 * the varargs one, so OR("", "x") returns "".
	 */
	public static final <T> T OR(T value, T fallback) {
	   return value == null?fallback:value;
	}
	/**
	 * Returns the first item Util.notEmpty accepts, or null when no item is accepted or there are
	 * no arguments.
	 */
	public static final Object OR(Object... objs) {
	   Object result = null;
	   int i = 0;
	   for (int length = objs.length; i < length; ++i){
		   Object item = objs[i];
		   if(Util.notEmpty(item)){
			   result = item;
			   break;
		   }
	   }
	   return result;
	}
	/**
	 * Counts as empty: null, "", false, a Number whose intValue is 0, an empty Collection or Map,
	 * and a zero-length Object[]. Anything else, including primitive arrays such as int[], is not
	 * empty; intValue truncates, so 0.5 counts as empty.
	 */
	public static final  boolean empty(Object value) {
	   boolean result = true;
	   if(value == null) {
		  return result;
	   } else if(value instanceof String) {
		  result = false;
		  if(((String)value).length() == 0) {
			 return true;
		  } else {
			 return result;
		  }
	   } else if(value instanceof Boolean) {
		  result = false;
		  if (!((Boolean) value).booleanValue()) {
			  result = true;
		  }

		  return result;
	   } else if(value instanceof Number) {
	      result = false;
	      if(((Number)value).intValue() == 0) {
	         return true;
	      } else {
	         return result;
	      }
	   } else {
	      if(value instanceof Collection) {
		     result = false;
		     if(((Collection)value).size() == 0) {
			    return true;
		     } else {
			    return result;
		     }
	      } else if(value instanceof Map) {
		     result = false;
		     if(((Map)value).size() == 0) {
			    return true;
		     }

			   return result;
	      } else {
		     // For a zero-length array, result is still true at this point; a String[] also
		     // matches, since it is an Object[].
		     return value instanceof Object[]?(((Object[])value).length == 0?result:false):false;
	      }
	   }
	}



	/**
	 * Chosen at compile time for arguments typed String; null and "" are empty.
	 */
	public static final boolean empty(String value) {
	   boolean result;
	   if(value != null && value.length() != 0) {
		  result = false;
	   } else {
		  result = true;
	   }

	   return result;
	}

	/**
	 * Falls back whenever Util.empty reports value as empty, not only when value is null.
	 */
	public static final <T> T emptyOr(T value, T fallback) {
	   if(Util.empty(value)) {
		  value = fallback;
	   }

	   return value;
	}

	/**
	 * Treats null and "" alike: emptyOr("", "x") and emptyOr(null, "x") both return "x".
	 */
	public static final String emptyOr(String value, String s) {
	   if(value == null || value.length() == 0) {
		  value = s;
	   }

	   return value;
	}

	public static final  boolean notEmpty(Object value) {
	   return !Util.empty(value);
	}

	public static final boolean notEmpty(String value) {
	   boolean result;
	   if(value != null && value.length() > 0) {
		  result = true;
	   } else {
		  result = false;
	   }

	   return result;
	}

	/**
	 * Only null triggers the fallback, so nullOr(0, 5) returns 0.
	 */
	public static final <T> T nullOr(T value, T fallback) {
	   if(value == null) {
		  value = fallback;
	   }

	   return value;
	}

	public static final String nullOr(String value, String s) {
	   if(value == null) {
		  value = s;
	   }

	   return value;
	}
}
