package com.app.library.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.library.R;
import com.app.library.thread.ThreadProxy;

/**
 * Scans a code with the camera: each preview frame is decoded off the main thread (one at a
 * time) until a code is read, which is returned with RESULT_OK under "RESULT".
 */
@SuppressWarnings("deprecation")
public class ScanActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private Camera camera;
    private volatile boolean decoding;
    private volatile boolean done;

    public static Intent newIntent(Context context) {
        return new Intent(context, ScanActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        surfaceView = findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera, or it is held elsewhere: nothing to scan with.
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || done || data == null || camera == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        ThreadProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String text = ScanHelp.decode(data, width, height);
                decoding = false;
                if (TextUtils.isEmpty(text) || done) return;
                done = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(Activity.RESULT_OK, new Intent().putExtra(ScanHelp.KEY_RESULT, text));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
