/*
 * Parsed from the data object of the token answer. The snake_case field names match the JSON keys,
 * and the getters and setters let a bean-based parser fill the private fields. The codes sit one
 * level down, in ServiceInfo under service_info.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Data of the token answer: the access token and the service codes the later requests carry. */
public class DataToken {
	private String access_token;
	/**
	 * Null until set, for example when the answer had no service_info object, so check it before
	 * reading the codes.
	 */
	private ServiceInfo service_info;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public ServiceInfo getService_info() {
		return service_info;
	}

	public void setService_info(ServiceInfo service_info) {
		this.service_info = service_info;
	}

	/**
	 * Static nested, so it holds no reference to a DataToken and can be created on its own, as a
	 * parser must do.
	 */
	public static class ServiceInfo {
		private String stream_code;
		private String service_code;
		private String equipment_code;

		public String getStream_code() {
			return stream_code;
		}

		public void setStream_code(String stream_code) {
			this.stream_code = stream_code;
		}

		public String getService_code() {
			return service_code;
		}

		public void setService_code(String service_code) {
			this.service_code = service_code;
		}

		public String getEquipment_code() {
			return equipment_code;
		}

		public void setEquipment_code(String equipment_code) {
			this.equipment_code = equipment_code;
		}
	}
}
