/*
 * Opens the camera once the preview surface exists and tries to decode every preview frame with
 * one shared reader. It finishes on the first frame that decodes, returning the code's text. The
 * text view shows the caller's noticeText extra. surfaceDestroyed clears the callback, stops the
 * preview and releases the camera.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.lannorex.demo_manage.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 相机扫码：解码预览帧，第一个识别出的编码放在 "Code" 里返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * One reader is reused for every frame; reset in finally clears its state before the next
     * frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_capture);
        ((TextView) findViewById(R.id.tv_scan)).setText(getIntent().getStringExtra("noticeText"));
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The source covers the whole frame without mirroring and reads only the luma plane, the
        // first width·height bytes, so a 640×480 frame uses 307200 bytes and the chroma is
        // ignored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // A frame with no code throws a ReaderException subclass, which leaves the screen
            // scanning.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("Code", result.getText()));
            // The first decoded code ends the screen.
            finish();
        } catch (ReaderException e) {
            // 这一帧没有可识别的编码，继续扫描
        } finally {
            reader.reset();
        }
    }
}
