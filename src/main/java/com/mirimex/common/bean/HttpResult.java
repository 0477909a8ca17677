/*
 * Holds one HTTP call's outcome: the response body, a status code that stays -1 until set, and any
 * exception. toString also prints that exception's stack trace.
 */
package com.mirimex.common.bean;

public class HttpResult {
	public String result = null;
	public int statuCode = -1;
	public Exception excep = null;
	
	@Override
	public String toString() {
		String mange = "HttpResult [result=" + result + ", statuCode=" + statuCode + ", excep=" + excep + "]";
		if (excep != null) {
			excep.printStackTrace();
		}
		
		return mange;
	}
	
	
}
