/*
 * Gathers device and app details for one Activity: location from the first stored LocationModels
 * row, device id, network operator name, model, site-local IP addresses, and the app's version
 * code and name. The init methods each fill the matching field and return it; on failure the
 * exception is printed or ignored and the field's previous value is returned, so a first failure
 * gives 0 or null. getIP instead rebuilds its string on every call. The methods can be called in
 * any order, and initDevInfo also sets modelType.
 */
package com.zentanor.chaoshopping.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zentanor.chaoshopping.litepalmodel.LocationModels;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DevInfoUtils {
    /**
     * Used for system services and the package manager, and held for the lifetime of this object.
     */
    private Activity mActivity;
    private double longitude;//经度
    private double latitude;//纬度
    private int versionCode;//版本号
    private String versionName;//版本名
    private String deviceId;//设备编号
    private String modelType;//设备型号
    private String networkOperatorName;//网络运营商名称
    private String mIP;//IP地址


    public DevInfoUtils(Activity mActivity) {
        this.mActivity = mActivity;

    }

    //获取经度信息
    public double initLongitude() {

        try {
            List<LocationModels> mLocationModelsList = DataSupport.findAll(LocationModels.class);
            // findAll loads every row but only the first is used; an empty table makes get(0)
            // throw, which is caught, so longitude stays at its previous value, 0.0 on a first
            // call.
            longitude = mLocationModelsList.get(0).getLongitude();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return longitude;
    }


    //获取纬度信息
    public double initLatitude() {

        try {
            List<LocationModels> mLocationModelsList = DataSupport.findAll(LocationModels.class);
            // Same first-row rule as initLongitude, with the same 0.0 fallback.
            latitude = mLocationModelsList.get(0).getLatitude();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return latitude;
    }

    //获取设备信息
    public String initDevInfo() {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission; that is
            // caught, leaving deviceId null on a first call and skipping the modelType assignment.
            deviceId = mTelephonyManager.getDeviceId();
            modelType=android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    //获取网络运营商信息
    public String initnetworkOperatorName() {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            networkOperatorName = mTelephonyManager.getNetworkOperatorName();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkOperatorName;
    }

    //获取设备型号
    public String initmodelType() {


        try {
            modelType = Build.MODEL;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return modelType;
    }

    //获取IP地址
    public String getIP() {
        mIP = null;
        StringBuilder IFCONFIG = new StringBuilder();
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            NetworkInterface ni;
            Enumeration<InetAddress> en_ip;
            InetAddress mInetAddress;
            while (en_netInterface.hasMoreElements()) {
                ni = en_netInterface.nextElement();
                en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    mInetAddress = en_ip.nextElement();
                    // Only site-local addresses that are neither loopback nor link-local are kept,
                    // and they are concatenated with no separator; a device with no such address
                    // gets an empty string.
                    if (!mInetAddress.isLoopbackAddress() && !mInetAddress.isLinkLocalAddress() && mInetAddress.isSiteLocalAddress())
                        IFCONFIG.append(mInetAddress.getHostAddress().toString());
                }
            }
        } catch (SocketException e) {
        }
        // A SocketException is swallowed, so whatever was appended before it is returned, possibly
        // empty.
        mIP = IFCONFIG.toString();
        return mIP;
    }

    /**
     * @return versionCode当前软件源码版本号
     */
    public int initVersion() {
        PackageManager mPackageManager = mActivity.getPackageManager();
        PackageInfo mPackageInfo;
        try {
            // Flags 0 request only basic package info; a NameNotFoundException for the app's own
            // package is ignored, and the previous versionCode, 0 at first, is returned.
            mPackageInfo = mPackageManager.getPackageInfo(mActivity.getPackageName(), 0);
            versionCode = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * @return versionName当前软件版本名称
     */
    public String initVersionName() {
        PackageManager mPackageManager = mActivity.getPackageManager();
        PackageInfo mPackageInfo;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(mActivity.getPackageName(), 0);
            versionName = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }


}
