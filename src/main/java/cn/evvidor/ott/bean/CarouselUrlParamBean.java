/*
 * Groups the three string parameters of a carousel URL: secert, channel and ttl. Each is null
 * until set.
 */
package cn.evvidor.ott.bean;

import java.io.Serializable;

/**
 * 轮播URL参数实体对象
 *
 */
public class CarouselUrlParamBean implements Serializable{

	private static final long serialVersionUID = 4031421230834658594L;
	private String secert;		//密文
	private String channel;		//频道号
	/**
	 * The timeout is text, so it must be parsed before any numeric use.
	 */
	private String ttl;			//超时时间
	
	public String getSecert() {
		return secert;
	}
	public void setSecert(String secert) {
		this.secert = secert;
	}
	
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public String getTtl() {
		return ttl;
	}
	public void setTtl(String ttl) {
		this.ttl = ttl;
	}
}
