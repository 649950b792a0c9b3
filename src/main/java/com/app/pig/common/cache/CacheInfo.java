/*
 * A process-wide static cache of device id, app version, location and user data, plus the common
 * request parameters built from them. Most values are fetched on first request and then kept for
 * the life of the process, with null or 0 meaning "not fetched yet". User data is the exception:
 * getUserInfo reads it from UserInfoManager again on each call. Both getDeviceId overloads share
 * one field, so whichever fills it first decides the id that both return.
 */
package com.app.pig.common.cache;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.library.http.params.PostParams;
import com.app.library.map.MapHelper;
import com.app.library.map.MapLocation;
import com.app.library.permission.PermissionHelper;
import com.app.library.utils.AppUtil;
import com.app.library.utils.SystemUtil;
import com.app.litepal.bean.UserInfo;
import com.app.litepal.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CacheInfo {

    private static String phoneDeviceId = null;
    private static String appVersionName = null;
    private static int appVersionCode = 0;
    private static MapLocation mapLocation;
    private static UserInfo userInfo;

    public static String getDeviceId(){
        // Each build string adds one digit, its length mod 10; for example, a 7-character BOARD
        // adds 7, giving "35" followed by 13 digits.
        if (phoneDeviceId == null){
            // Digits built from build property lengths, used as the UUID's high part
            String m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) +
                    (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) +
                    (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) +
                    (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) +
                    (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) +
                    (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) +
                    (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);
            try {
                // SERIAL is read by reflection, so any failure, including a missing field or a
                // null value, falls to the catch, which hashes the literal "serial" instead. Both
                // int hashes are widened to long for the UUID halves.
                String serial = Build.class.getField("SERIAL").get(null).toString();
                phoneDeviceId = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
            } catch (Exception e) {
                phoneDeviceId = new UUID(m_szDevIDShort.hashCode(), "serial".hashCode()).toString();
            }
        }
        return phoneDeviceId;
    }

    public static String getDeviceId(final Context context){
        if (phoneDeviceId == null){
            // phoneDeviceId is set only inside onGranted, so this call returns null unless that
            // callback has already run by the time requestPermission returns. On denial the field
            // stays null and only a toast is shown.
            PermissionHelper.getInstance().requestPermission(context, new PermissionHelper.ICallBack() {
                @Override
                public void onGranted() {
                    phoneDeviceId =SystemUtil.getIMEI(context);
                }

                @Override
                public void onDenied() {
                    Toast.makeText(context, "未能获取权限", Toast.LENGTH_SHORT).show();
                }
            }, new String[][]{new String[]{Manifest.permission.READ_PHONE_STATE}});
        }
        return phoneDeviceId;
    }

    public static String getAPPVersionName(Context context) {
        if (appVersionName == null){
            appVersionName = AppUtil.getAppVersionName(context);
        }
        return appVersionName;
    }

    public static int getAPPVersionCode(Context context) {
        // 0 doubles as the "not fetched" marker, so a version code that reads as 0 is queried
        // again on every call; appVersionName uses null the same way.
        if (appVersionCode == 0){
            appVersionCode = AppUtil.getAppVersionCode(context);
        }
        return appVersionCode;
    }

    public static int getSysType() {
        return 0;
    }

    public static String getPhoneModel(){
       return Build.MODEL;
    }

    public static List<String> getDisableAccount(){
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        List<String> list = new ArrayList<>();
        list.add("13800000001");
        list.add("13800000002");
        return list;
    }

    /**
     * Passing null makes getLocation fall back to the default again.
     */
    public static void setLocation(MapLocation location) {
        mapLocation = location;
    }

    public static MapLocation getLocation() {
        // Without a stored location MapHelper's default (Dongguan, 113.758, 23.027) is returned,
        // and it is never cached.
        if (mapLocation == null){
            return new MapLocation(MapHelper.DEF_LONGITUDE,MapHelper.DEF_LATITUDE,MapHelper.DEF_NAME);
        }
        return mapLocation;
    }

    public static UserInfo getUserInfo(){
        // The static field only holds the latest result; when no record exists, a new empty
        // UserInfo is returned but not saved.
        userInfo = UserInfoManager.query();
        if (userInfo == null){
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public static void setUserInfo(UserInfo _userInfo){
        // The passed object is changed in place, with a null or empty field becoming "" (for
        // example, a null userPhone is saved as ""). A null argument throws NullPointerException
        // here.
        _userInfo.userNickName = TextUtils.isEmpty(_userInfo.userNickName) ? "" : _userInfo.userNickName;
        _userInfo.userPhone = TextUtils.isEmpty(_userInfo.userPhone) ? "" : _userInfo.userPhone;
        _userInfo.userHeader = TextUtils.isEmpty(_userInfo.userHeader) ? "" : _userInfo.userHeader;
        _userInfo.userGender = TextUtils.isEmpty(_userInfo.userGender) ? "" : _userInfo.userGender;
        _userInfo.openId = TextUtils.isEmpty(_userInfo.openId) ? "" : _userInfo.openId;
        _userInfo.vipDate = TextUtils.isEmpty(_userInfo.vipDate) ? "" : _userInfo.vipDate;
        UserInfoManager.saveOrUpdate(_userInfo);
    }

    public static PostParams getCommParams(Context context) {
        // The first call also fills the version name and code caches.
        PostParams params = new PostParams();
        params.put("appVersion",getAPPVersionName(context));
        params.put("versionNo",getAPPVersionCode(context));
        params.put("phoneModel",getPhoneModel());
        params.put("sysType",getSysType());
        return params;
    }

}
