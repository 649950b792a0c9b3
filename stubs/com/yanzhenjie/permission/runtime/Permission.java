// Replacement of the AndPermission library (com.yanzhenjie.permission): the permission groups and their names.
package com.yanzhenjie.permission.runtime;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Permission {
    private Permission() {
    }

    /**
     * Only three groups exist here; the library also defines calendar, contacts, microphone,
     * phone, sensors and SMS groups.
     */
    public static final class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** The readable names of the permissions' groups, each once. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name;
            if (Manifest.permission.CAMERA.equals(p)) name = "相机";
            else if (p.contains("LOCATION")) name = "位置信息";
            else if (p.contains("EXTERNAL_STORAGE")) name = "存储空间";
            else name = p.substring(p.lastIndexOf('.') + 1);
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }
}
