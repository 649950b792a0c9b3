// Replacement of the AndPermission library (com.yanzhenjie.permission), written on the platform's runtime
// permissions: grants at once what is held, else shows the rationale (if the user refused before)
// and asks through BridgeActivity, then calls onGranted or onDenied with the denied ones.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Here this is a concrete class, while in the library PermissionRequest is an interface whose
 * implementations Runtime builds. It also has no permission(...) method, so every permission must
 * be given to the constructor.
 */
public class PermissionRequest implements RequestExecutor {
    private final Context context;
    private final List<String> permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Context context, String[]... groups) {
        this.context = context;
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (String[] group : groups) set.addAll(Arrays.asList(group));
        this.permissions = new ArrayList<>(set);
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> deniedList = deniedPermissions();
        if (deniedList.isEmpty()) {
            dispatch();
            return;
        }
        List<String> rationaleList = new ArrayList<>();
        if (context instanceof Activity) {
            for (String p : deniedList) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) rationaleList.add(p);
            }
        }
        if (rationale != null && !rationaleList.isEmpty()) {
            rationale.showRationale(context, rationaleList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        List<String> deniedList = deniedPermissions();
        BridgeActivity.request(context, deniedList.toArray(new String[0]), new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        });
    }

    @Override
    public void cancel() {
        dispatch();
    }

    private List<String> deniedPermissions() {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }

    private void dispatch() {
        List<String> deniedList = deniedPermissions();
        if (deniedList.isEmpty()) {
            if (granted != null) granted.onAction(permissions);
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }
}
