/*
 * Collects the device name and the LAN and WLAN MAC addresses for device authentication. All three
 * are filled from DeviceUtils as soon as an instance is constructed.
 */
package cn.evvidor.ott.bean;

import cn.evvidor.ott.utils.DeviceUtils;

import java.io.Serializable;

/**
 * 设备认证实体类 
 *
 */
public class DeviceAuthenBean implements Serializable{
	
	private static final long serialVersionUID = -5172227272571745659L;
	
	private String MAC1;					//MAC1
	private String WMAC;					//WMAC
	private String DeviceName;				//设备名称
	
	/**
	 * The values are read once, here. Later changes on the device are not reflected unless a
	 * setter is called.
	 */
	public DeviceAuthenBean() {
		this.setDeviceName(DeviceUtils.getDeviceName());
		this.setMAC1(DeviceUtils.getLanMac());
		this.setWMAC(DeviceUtils.getWlanMac());
	}
	
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	
	public String getMAC1() {
		return MAC1;
	}
	public void setMAC1(String mAC1) {
		MAC1 = mAC1;
	}
	
	public String getWMAC() {
		return WMAC;
	}
	public void setWMAC(String wMAC) {
		WMAC = wMAC;
	}
}
