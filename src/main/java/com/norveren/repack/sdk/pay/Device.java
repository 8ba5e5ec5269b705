/*
 * Reads hardware and system identifiers from Android services, Build constants and network
 * interfaces, and forces each one to a fixed width with getParamsByLength. The constructor calls
 * the get* methods in a set order and joins their results into result, which serves as a device
 * fingerprint. Every get* or query* call reads its source again and overwrites its field, so a
 * field holds the last value read. The query* variants skip the padding. A missing value becomes
 * an empty string, and padding turns that into a run of zeros.
 */
package com.norveren.repack.sdk.pay;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class Device {
	
	
	private String deviceid;
	
	private String ethernetMAC;

	private String wlanMAC;

	private String bluetoothMAC;

	private String serial;

	private String imei;

	private String phone;

	private String manufacturer;

	private String board;

	private String cpu_abi;

	private String product;

	private String brand;

	private String device;

	private String model;
	/**
	 * With a TelephonyManager present this is 17*3+30+15+11+20*6+29 = 256 characters long. When
	 * getImei gets null, its slot adds nothing and the length is 241.
	 */
	private StringBuffer result;

	
	public String getDeviceid() {
	
		// The id comes from a static on AccSverApi at call time, not at construction, and it is
		// not part of result. A null id becomes "", which pads to sixteen zeros.
		deviceid = AccSverApi.mDeviceId;
		if (deviceid == null) {
			deviceid = "";
		}
		
		deviceid = this.getParamsByLength(deviceid,16).toString();
		return deviceid;
	}

	private Context mContext;

	public Device(Context context) {
		mContext = context;
		result = new StringBuffer();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The append order and each getter's width fix every slot's position, so reordering the
		// calls or changing a width gives a different fingerprint for the same device.
		result.append(this.getEthernetMAC()).append(this.getWlanMAC()).append(this.getBluetoothMAC())
				.append(this.getSerial()).append(this.getImei(tm)).append(this.getPhone())
				.append(this.getManufacturer()).append(this.getBoard()).append(this.getCpu_abi())
				.append(this.getProduct()).append(this.getBrand()).append(this.getDevice()).append(this.getModel());
	}

	public StringBuffer getResult() {
		return result;
	}

	public void setResult(StringBuffer result) {
		this.result = result;
	}

	/**
	 * This returns the same MAC as getEthernetMAC but not padded to 17, so the two can differ for
	 * the same interface.
	 */
	public String queryEthernetMAC() {
		ethernetMAC = getEtherNetMacAddress(mContext);
		if (ethernetMAC == null) {
			ethernetMAC = "";
		}
		return ethernetMAC;
	}

	public String getEthernetMAC() {
		ethernetMAC = getEtherNetMacAddress(mContext);
		if (ethernetMAC == null) {
			ethernetMAC = "";
		}
		// 17 is the length of six two-digit hex bytes with five colons. When no eth0 interface
		// exists, the slot is seventeen zeros.
		ethernetMAC = this.getParamsByLength(ethernetMAC,17).toString();
		return ethernetMAC;
	}

	public String queryWlanMAC() {
		wlanMAC = getWiFiMacAddress(mContext);
		if (wlanMAC == null) {
			wlanMAC = "";
		}
		return wlanMAC;
	}

	
	public String getWlanMAC() {
		wlanMAC = getWiFiMacAddress(mContext);
		if (wlanMAC == null) {
			wlanMAC = "";
		}
		wlanMAC = this.getParamsByLength(wlanMAC,17).toString();
		return wlanMAC;
	}

	public void setWlanMAC(String wlanMAC) {
		this.wlanMAC = wlanMAC;
	}

	public String getBluetoothMAC() {
		bluetoothMAC = getBluetoothAddress(mContext);
		
		if (bluetoothMAC == null) {
			bluetoothMAC = "";
		}
		bluetoothMAC = this.getParamsByLength(bluetoothMAC, 17).toString();
		return bluetoothMAC;
	}

	public String getSerial() {
		serial = Build.SERIAL;
		if (serial == null) {
			serial = "";
		}
		serial = this.getParamsByLength(serial,30).toString();
		return serial;
	}




	public String queryImei(TelephonyManager tm) {

		if (tm == null) {
			imei = "";
		} else {
			imei = tm.getDeviceId();
			if (imei == null) {
				imei = "";
			}
		}
		return imei;
	}
	
	public String getImei(TelephonyManager tm) {

		if (tm == null) {
			imei = "";
		} else {
			imei = tm.getDeviceId();
			if (imei == null) {
				imei = "";
			}
			// Padding happens only on this branch: a null tm leaves imei as "" with zero width,
			// unlike every other slot.
			imei = this.getParamsByLength(imei,15).toString();
		}
		return imei;
	}





	public String getPhone() {
		// 预留接口
		phone = "";
		// The value is always "", so the slot is always eleven zeros.
		phone = this.getParamsByLength(phone,11).toString();
		return phone;
	}


	public String getManufacturer() {
		manufacturer = Build.MANUFACTURER;
		if (manufacturer == null) {
			manufacturer = "";
		}
		manufacturer = this.getParamsByLength(manufacturer,20).toString();
		return manufacturer;
	}

	/**
	 * @return the board
	 */
	public String getBoard() {
		board = Build.BOARD;
		if (board == null) {
			board = "";
		}
		board = this.getParamsByLength(board,20).toString();
		return board;
	}

	/**
	 * @return the cpu_abi
	 */
	public String getCpu_abi() {
		cpu_abi = Build.CPU_ABI;
		if (cpu_abi == null) {
			cpu_abi = "";
		}
		cpu_abi = this.getParamsByLength(cpu_abi,20).toString();
		return cpu_abi;
	}

	/**
	 * @return the product
	 */
	public String getProduct() {
		product = Build.PRODUCT;
		if (product == null) {
			product = "";
		}
		product = this.getParamsByLength(product,20).toString();
		return product;
	}

	/**
	 * @return the brand
	 */
	public String getBrand() {
		brand = Build.BRAND;
		if (brand == null) {
			brand = "";
		}
		brand = this.getParamsByLength(brand,20).toString();
		return brand;
	}

	/**
	 * @return the device
	 */
	public String getDevice() {
		device = Build.DEVICE;
		if (device == null) {
			device = "";
		}
		device = this.getParamsByLength(device,20).toString();
		return device;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		model = Build.MODEL;
		if (model == null) {
			model = "";
		}
		// Model gets 29 characters where most other Build fields get 20. A longer model string
		// keeps only its first 29.
		model = this.getParamsByLength(model,29).toString();
		return model;
	}

	/**
	 * 获取wifi的Mac地址
	 * 
	 * @param context
	 * @return
	 */
	private String getWiFiMacAddress(Context context) {
		// Returns null when the Wi-Fi service or its connection info is absent.
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return null;
		}
		WifiInfo wifiInfo = wm.getConnectionInfo();
		if (wifiInfo == null) {
			return null;
		}
		return wifiInfo.getMacAddress();
	}

	/**
	 * 获取有线以太网的Mac地址
	 * 
	 * @param context
	 * @return
	 */
	public String getEtherNetMacAddress(Context context) {
		String macAddress = null;
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// The loop stops at the first interface whose display name is exactly eth0, and the
			// result is null when none matches. Any exception, including one from convertToMac on
			// a null hardware address, is printed and leaves the result null.
			while (interfaces.hasMoreElements()) {
				NetworkInterface nif = interfaces.nextElement();
				String displayName = nif.getDisplayName();
				if (displayName != null) {
					if (displayName.equals("eth0")) {
						macAddress = convertToMac(nif.getHardwareAddress());
						if (macAddress != null && macAddress.startsWith("0:")) {
							macAddress = "0" + macAddress;
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	/**
	 * 获取蓝牙地址
	 * 
	 * @param context
	 * @return
	 */
	private String getBluetoothAddress(Context context) {
		String bluetoothAddress;
		// When the device has no default Bluetooth adapter, the result is null, which
		// getBluetoothMAC turns into seventeen zeros.
		BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
		if (bAdapt != null) {
			bluetoothAddress = bAdapt.getAddress();
		} else {
			bluetoothAddress = null;
		}

		return bluetoothAddress;
	}

	private String convertToMac(byte[] mac) {
		StringBuilder sb = new StringBuilder();
		int i;
		// Each byte becomes two lowercase hex digits. A negative byte has 256 added, so
		// (byte)0xA4, which is -92, becomes 164 and prints as "a4". For example, {0x00, 0x1a, -1}
		// gives "00:1a:ff".
		for (i = 0; i < mac.length; i++) {
			if (mac[i] >= 0 && mac[i] < 0x10) {
				sb.append("0" + Integer.toHexString(mac[i]));
			} else if (mac[i] >= 0x10) {
				sb.append(Integer.toHexString(mac[i]));
			} else {
				sb.append(Integer.toHexString(256 + mac[i]));
			}
			// The separator goes between bytes only, so six bytes give 17 characters with no
			// trailing colon.
			if (i != mac.length - 1) {
				sb.append(":");
			}
		}
		return sb.toString();
	}
	
	//不足部分用0或者过长部分截取
	private StringBuffer getParamsByLength (String s, int length){
		
		StringBuffer sb = new StringBuffer();
		if(s==null){
			return sb;
		}
		// Padding goes on the left, so ("abc", 5) gives "00abc". A longer string keeps its leading
		// characters, so ("abcdef", 4) gives "abcd". A null string returns an empty buffer with no
		// padding at all.
		if(s.length()<length){
			int offset = length-s.length();
			for (int i = 0; i < offset; i++)
				sb.append("0");
			sb.append(s);
		}else if(s.length()==length){
			sb.append(s);
		}else if(s.length()>length){
			sb.append(s.substring(0,length));
		}
		
		return sb;
	}

}
