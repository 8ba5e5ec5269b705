/*
 * Collects descriptive device details as string properties: ids, MAC and IP addresses, CPU and
 * hardware names, memory sizes, screen resolution and version text. Every field is public and also
 * has a getter and setter. Because the setters only assign, writing a field directly gives the
 * same result as calling its setter. Every value is a String and null until set, so sizes and
 * resolutions arrive as preformatted text and need parsing for any numeric use.
 */
package cn.evvidor.ott.bean;

public class DeviceMsgBean {

    /**
     * Public field, so any code can read or replace it without the accessors below.
     */
    public String deviceId;
    public String cpuName;
    public String deviceName;
    public String lanMac;
    public String serialNumber;
    public String hardDecoder;
    public String versionName;
    public String wlanMac;
    /**
     * RAM and ROM sizes are text, and no unit or format is fixed here, so parse them with care.
     */
    public String ramMemory;
    public String romMemory;
    /**
     * The resolution is one string rather than separate width and height ints.
     */
    public String screenResolution;
    public String hardWare;
    /**
     * The IP address is text, and nothing here checks its form.
     */
    public String ipAddress;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCpuName() {
        return cpuName;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLanMac() {
        return lanMac;
    }

    public void setLanMac(String lanMac) {
        this.lanMac = lanMac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getHardDecoder() {
        return hardDecoder;
    }

    public void setHardDecoder(String hardDecoder) {
        this.hardDecoder = hardDecoder;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getWlanMac() {
        return wlanMac;
    }

    public void setWlanMac(String wlanMac) {
        this.wlanMac = wlanMac;
    }

    public String getRamMemory() {
        return ramMemory;
    }

    public void setRamMemory(String ramMemory) {
        this.ramMemory = ramMemory;
    }

    public String getRomMemory() {
        return romMemory;
    }

    public void setRomMemory(String romMemory) {
        this.romMemory = romMemory;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getHardWare() {
        return hardWare;
    }

    public void setHardWare(String hardWare) {
        this.hardWare = hardWare;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
