package com.renrirex.iplat4j.core.service;

import com.renrirex.iplat4j.core.service.soa.DomainQuery;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Calls methods on a domain service object, either by method name with a parameter map or a key
 * string, or as a reflected Method with an argument list.
 */
public interface DomainServiceInvoker {

	QueryResult invokeQuery(Object domainService, String methodName, Map<String, ?> params, DomainQuery.PageStatus pageStatus, boolean needCount, String primaryKeyName);

	QueryResult invokeQueryByKey(Object domainService, String methodName, String id);

	void invokeCommand(Object domainService, String methodName, Map<String, ?> params);

	void invokeCommandByKey(Object domainService, String methodName, String id);
	
	public void invokeCommandWithTxAndPublishEvent(final Object domainService, final Method method, final List<Object> argsList);
	
	/**
	 * Holds a query's output as two name/value pairs, one for the result and one for the count.
	 * Every field stays null until its setter is called.
	 */
	class QueryResult {
		
		private String resultAttrName;
		
		private Object resultValue;
		
		private String countAttrName;
		
		private Object countValue;

		/**
		 * @return the resultAttrName
		 */
		public String getResultAttrName() {
			return resultAttrName;
		}

		/**
		 * @param resultAttrName the resultAttrName to set
		 */
		public void setResultAttrName(String resultAttrName) {
			this.resultAttrName = resultAttrName;
		}

		/**
		 * @return the resultValue
		 */
		public Object getResultValue() {
			return resultValue;
		}

		/**
		 * @param resultValue the resultValue to set
		 */
		public void setResultValue(Object resultValue) {
			this.resultValue = resultValue;
		}

		/**
		 * @return the countAttrName
		 */
		public String getCountAttrName() {
			return countAttrName;
		}

		/**
		 * @param countAttrName the countAttrName to set
		 */
		public void setCountAttrName(String countAttrName) {
			this.countAttrName = countAttrName;
		}

		/**
		 * @return the countValue
		 */
		public Object getCountValue() {
			return countValue;
		}

		/**
		 * @param countValue the countValue to set
		 */
		public void setCountValue(Object countValue) {
			this.countValue = countValue;
		}
		
		
	}

}
