/*
 * Device identity sent with the device authorisation request.
 */
package cn.braletor.ott.app.home.bean;

import cn.braletor.ott.App;
import cn.braletor.ott.lib.utils.DeviceUtils;

import java.io.Serializable;

/**
 * Body of the "deviceAuth" request: the device's model name and its wired and wireless MAC
 * addresses, read from the device when the bean is made.
 */
public class DeviceAuthenBean implements Serializable {

    private String MAC1;
    private String WMAC;
    private String DeviceName;

    /**
     * The model and both MAC addresses are read here, so each new bean reflects the device at the
     * time it is made; the setters can replace them afterwards.
     */
    public DeviceAuthenBean() {
        this.DeviceName = DeviceUtils.getModel();
        this.MAC1 = DeviceUtils.getMac();
        // The wireless MAC is read through the application context.
        this.WMAC = DeviceUtils.getMac2(App.getContext());
    }

    public String getMAC1() {
        return MAC1;
    }

    public void setMAC1(String MAC1) {
        this.MAC1 = MAC1;
    }

    public String getWMAC() {
        return WMAC;
    }

    public void setWMAC(String WMAC) {
        this.WMAC = WMAC;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }
}
