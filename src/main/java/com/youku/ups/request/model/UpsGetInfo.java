/*
 * Bundles request parameters for a call. Both constructors create a fresh UpsParams, so params is
 * non-null after either one. The full constructor stores its utdid argument in utid and vid inside
 * params.
 */
package com.youku.ups.request.model;

import com.youku.ups.model.UpsParams;

public class UpsGetInfo {

	public UpsGetInfo(){
		params = new UpsParams();
	}
	
	public UpsGetInfo(String ckey,String client_ip,String client_ts,String utdid,String vid,String ccode,String tmallPid){
		
		this.ckey = ckey;
		this.client_ip = client_ip;
		this.client_ts = client_ts;
		this.utid = utdid;
		
		params= new UpsParams();
		params.vid = vid;
		
		this.ccode = ccode;
		
		this.tmallPid = tmallPid;
	}
	
	public String ckey;
	public String client_ip;
	public String client_ts;
	public String utid;
	
	public UpsParams params;
	
	public String ccode;
	
	public String tmallPid;
}
