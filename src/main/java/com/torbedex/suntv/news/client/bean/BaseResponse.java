package com.torbedex.suntv.news.client.bean;

public class BaseResponse<T> {
	private ResPonseData<T> response;

	public ResPonseData<T> getResponse() {
		return response;
	}

	public void setResponse(ResPonseData<T> response) {
		this.response = response;
	}
	
	/**
	 * ResPonseData declares its own T, which shadows the outer one. It is a static nested class,
	 * so the JSON parser can create one without an enclosing BaseResponse.
	 */
	public static class ResPonseData<T>{
		private String result;
		private String message;
		private int elapsed_time_long;
		private T data;
		public String getResult() {
			return result;
		}
		public void setResult(String result) {
			this.result = result;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public int getElapsed_time_long() {
			return elapsed_time_long;
		}
		public void setElapsed_time_long(int elapsed_time_long) {
			this.elapsed_time_long = elapsed_time_long;
		}
		public T getData() {
			return data;
		}
		public void setData(T data) {
			this.data = data;
		}
	}
}
