// Plain stand-in for the ShanYan one-key login service SDK (com.chuanglan.shanyan_sdk): listener interface.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
