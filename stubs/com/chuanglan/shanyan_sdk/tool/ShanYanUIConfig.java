// Plain stand-in for the ShanYan one-key login service SDK (com.chuanglan.shanyan_sdk): the look of
// its authorisation page. The stand-in never shows that page, so the settings are only kept.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShanYanUIConfig {

    private final Map<String, Object> values;

    private ShanYanUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder set(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setAuthBGImgPath(Drawable d) { return set("authBGImg", d); }
        public Builder setStatusBarColor(int c) { return set("statusBarColor", c); }
        public Builder setLightColor(boolean b) { return set("lightColor", b); }
        public Builder setStatusBarHidden(boolean b) { return set("statusBarHidden", b); }
        public Builder setVirtualKeyTransparent(boolean b) { return set("virtualKeyTransparent", b); }
        public Builder setFullScreen(boolean b) { return set("fullScreen", b); }
        public Builder setAuthNavTransparent(boolean b) { return set("authNavTransparent", b); }
        public Builder setNavColor(int c) { return set("navColor", c); }
        public Builder setNavReturnImgPath(Drawable d) { return set("navReturnImg", d); }
        public Builder setNavReturnImgHidden(boolean b) { return set("navReturnImgHidden", b); }
        public Builder setNavText(String s) { return set("navText", s); }
        public Builder setNavTextColor(int c) { return set("navTextColor", c); }
        public Builder setNavTextSize(int px) { return set("navTextSize", px); }
        public Builder setLogoImgPath(Drawable d) { return set("logoImg", d); }
        public Builder setNumberColor(int c) { return set("numberColor", c); }
        public Builder setNumberSize(int px) { return set("numberSize", px); }
        public Builder setLogBtnText(String s) { return set("logBtnText", s); }
        public Builder setLogBtnTextColor(int c) { return set("logBtnTextColor", c); }
        public Builder setLogBtnTextSize(int px) { return set("logBtnTextSize", px); }
        public Builder setLogBtnImgPath(Drawable d) { return set("logBtnImg", d); }
        public Builder setLogBtnHeight(int px) { return set("logBtnHeight", px); }
        public Builder setLoadingView(View v) { return set("loadingView", v); }
        public Builder setPrivacyOffsetBottomY(int px) { return set("privacyOffsetBottomY", px); }
        public Builder setPrivacyTextSize(int px) { return set("privacyTextSize", px); }
        public Builder setAppPrivacyColor(int base, int link) { return set("appPrivacyColor", new int[]{base, link}); }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return set("privacyText", new String[]{a, b, c, d, e}); }
        public Builder setPrivacyNameUnderline(boolean b) { return set("privacyNameUnderline", b); }
        public Builder setOperatorPrivacyAtLast(boolean b) { return set("operatorPrivacyAtLast", b); }
        public Builder setPrivacyState(boolean b) { return set("privacyState", b); }
        public Builder setPrivacyCustomToastText(String s) { return set("privacyCustomToastText", s); }
        public Builder setCheckBoxWH(int w, int h) { return set("checkBoxWH", new int[]{w, h}); }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(values);
        }
    }
}
