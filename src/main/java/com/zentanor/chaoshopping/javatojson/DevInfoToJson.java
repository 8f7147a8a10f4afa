/*
 * Plain data holder that UserFragment fills with device details and serializes with Gson for the
 * page. Gson takes the JSON keys from the field names, so capitalized names such as Version and
 * IPAddress are the exact keys the page reads.
 */
package com.zentanor.chaoshopping.javatojson;

/**
 * 设备信息转为Json
 */

public class DevInfoToJson {
    /**
     * Renaming any field here changes the matching JSON key, since no serialized-name annotation
     * is used.
     */
    private int Version;
    private String TargetSystem;
    private String TargetType;
    private String NetWork;
    private String IPAddress;
    private String IMEI;

    /**
     * Argument order is version, system, type, network, IP, IMEI; UserFragment passes its values
     * by position in this order.
     */
    public DevInfoToJson(int version, String targetSystem, String targetType, String netWork, String IPAddress, String IMEI) {
        Version = version;
        TargetSystem = targetSystem;
        TargetType = targetType;
        NetWork = netWork;
        this.IPAddress = IPAddress;
        this.IMEI = IMEI;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getTargetSystem() {
        return TargetSystem;
    }

    public void setTargetSystem(String targetSystem) {
        TargetSystem = targetSystem;
    }

    public String getTargetType() {
        return TargetType;
    }

    public void setTargetType(String targetType) {
        TargetType = targetType;
    }

    public String getNetWork() {
        return NetWork;
    }

    public void setNetWork(String netWork) {
        NetWork = netWork;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    /**
     * Readable dump of every field; Gson serialization does not use it.
     */
    @Override
    public String toString() {
        return "DevInfoToJson{" +
                "Version=" + Version +
                ", TargetSystem='" + TargetSystem + '\'' +
                ", TargetType='" + TargetType + '\'' +
                ", NetWork='" + NetWork + '\'' +
                ", IPAddress='" + IPAddress + '\'' +
                ", IMEI='" + IMEI + '\'' +
                '}';
    }
}
