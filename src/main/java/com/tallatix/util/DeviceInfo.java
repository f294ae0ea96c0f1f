/*
 * A snapshot of device fields, built through a package-private constructor as DeviceInfoCollector
 * does; with no setters, values never change after construction.
 */
package com.tallatix.util;

/**
 * What DeviceInfoCollector read of the device.
 */
public class DeviceInfo {
    private String serialNumber;
    private String productModel;
    private String productBrand;
    private String extraInfo;
    private String osVersion;
    private String mac;

    /**
     * Six positional strings in this order; swapping two would still compile.
     */
    DeviceInfo(String serialNumber, String productModel, String productBrand, String extraInfo,
               String osVersion, String mac) {
        this.serialNumber = serialNumber;
        this.productModel = productModel;
        this.productBrand = productBrand;
        this.extraInfo = extraInfo;
        this.osVersion = osVersion;
        this.mac = mac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductBrand() {
        return productBrand;
    }

    /**
     * The screen size as "width*height" in pixels.
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * An empty string when the collector got no Wi-Fi connection info.
     */
    public String getMac() {
        return mac;
    }
}
