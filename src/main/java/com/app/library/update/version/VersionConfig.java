package com.app.library.update.version;

/**
 * What the server says of the latest version, and how to compare it with the installed one.
 */
public class VersionConfig {
    public final Builder.Method method;
    public final int icon;
    public final String title;
    public final int versionCode;
    public final String versionName;
    public final String message;
    public final String apkUrl;
    public final boolean force;

    private VersionConfig(Builder builder) {
        method = builder.method;
        icon = builder.icon;
        title = builder.title;
        versionCode = builder.versionCode;
        versionName = builder.versionName;
        message = builder.message;
        apkUrl = builder.apkUrl;
        force = builder.force;
    }

    public static class Builder {
        /** Compare by version code. */
        public enum Method {
            VERSION_CODE
        }

        private Method method = Method.VERSION_CODE;
        private int icon;
        private String title;
        private int versionCode;
        private String versionName;
        private String message;
        private String apkUrl;
        private boolean force;

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder setForce(boolean force) {
            this.force = force;
            return this;
        }

        public VersionConfig build() {
            return new VersionConfig(this);
        }
    }
}
