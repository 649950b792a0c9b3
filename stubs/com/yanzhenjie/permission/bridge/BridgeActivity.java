// Replacement of the AndPermission library (com.yanzhenjie.permission): the invisible activity that asks the
// platform for runtime permissions and reports back when the user has answered.
package com.yanzhenjie.permission.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class BridgeActivity extends Activity {
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    private static Runnable pending;

    public static void request(Context context, String[] permissions, Runnable onResult) {
        pending = onResult;
        Intent intent = new Intent(context, BridgeActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Runnable callback = pending;
        pending = null;
        finish();
        if (callback != null) callback.run();
    }
}
