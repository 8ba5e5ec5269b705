package com.yunos.tv.player.listener;

import java.util.Map;

/**
 * 
 * 配置信息监听接口<br/>
 * 用于获取配置信息
 *
 */
public interface IConfigListener<T> {
	/**
	 * 获取key对应的配置值
	 * @param key 配置键
	 * @param defValue 默认值
	 */
	T getConfigValue(String key, T defValue);

	/**
	 * 清除配置
	 */
	void clearPropertys();
	/**
	 * 添加配置信息
	 * @param key 配置键
	 * @param value 配置值
	 */
	void addProperty(String key, T value);
	
	/**
	 * 添加配置信息
	 */
	void addPropertys(Map<String, T> propertys);
}
