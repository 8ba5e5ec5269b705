/*
 * Wraps a failed HTTP request as a checked exception that carries an ErrorCodes value, the
 * underlying exception and, optionally, the HTTP response code. getMessage and getCode both come
 * from the error code, and the response code is appended only for http_responseException. When
 * HttpRequestManager reports debug mode, the cause's stack trace is printed as the exception is
 * built.
 */
package com.yunos.tv.common.http.exception;

import com.yunos.tv.common.http.HttpRequestManager;

/**
 * 网络请求异常对象
 *
 */
public class HttpRequestException extends Exception {
	private static final long serialVersionUID = 1L;
	private ErrorCodes errorCode;
	private Exception baseException;
	/**
	 * Stays 0 unless the three-argument constructor sets it.
	 */
	private int responseCode = 0;
	public HttpRequestException(ErrorCodes errorCode,Exception baseException){
		this.errorCode = errorCode;
		this.baseException = baseException;
		if(HttpRequestManager.isDebugEnabled()){
			if (baseException != null) {
				baseException.printStackTrace();
			}
		}
	}

	public HttpRequestException(ErrorCodes errorCode,Exception baseException,int responseCode){
		this(errorCode, baseException);
		this.responseCode = responseCode;
		if(HttpRequestManager.isDebugEnabled()){
			if (baseException != null) {
				baseException.printStackTrace();
			}
		}
	}

	/**
	 * 获取错误码对应的asop提示字符串
	 */
	public String getMessage(){
		if(errorCode == ErrorCodes.http_responseException){
			// The code is appended with no separator, so a 404 response yields the error code's
			// message immediately followed by "404".
			return errorCode.getMessage()+responseCode;
		}
		return errorCode.getMessage();
	}

	/**
	 * 获取错误码
	 */
	public int getCode(){
		return errorCode.getCode();
	}

	/**
	 * (默认，本程序代码抛出的异常msg，没啥意义)
	 */
	String getBaseMsg(){
		// With no cause this gives an empty string rather than null.
		return baseException==null?"":baseException.getMessage();
	}

	/**获取异常根源
	 */
	public Exception getBaseException(){
		return this.baseException;
	}

}
