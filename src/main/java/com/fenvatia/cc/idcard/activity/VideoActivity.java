/*
 * Shows the camera preview with a finder frame, hands preview frames to a recognition thread, and
 * finishes with the recognized card fields. surfaceCreated opens the camera and builds an
 * OcrManager sized to the preview. onPreviewFrame starts at most one RecognitionThread at a time.
 * The thread's messages come back through the main-thread handler, which either sets the result
 * or, in photo mode, asks for another frame. surfaceDestroyed releases the camera and sets the
 * field to null, which makes the handler's re-arm a no-op.
 */
package com.fenvatia.cc.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.lannorex.application.MyApplication;
import cn.lannorex.demo_manage.R;

import com.fenvatia.cc.smart.eye.controler.OcrManager;
import com.fenvatia.cc.smart.eye.controler.RecognitionThread;
import com.fenvatia.cc.smart.eye.vo.IdCardInfo;

import java.io.File;
import java.io.IOException;

/**
 * 身份证识别：连续识别预览帧(直接识别)，识别出后把结果放在 "OCRResult" 里返回
 */
public class VideoActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Set in surfaceCreated and null again after surfaceDestroyed.
     */
    private Camera camera;
    private OcrManager ocrManager;
    /**
     * Kept so that onPreviewFrame can skip frames while this thread is alive.
     */
    private RecognitionThread recognition;
    private View previewView;
    private View finderView;
    /**
     * Empty unless the caller passed needImg "true"; then both hold file paths in the cache
     * directory.
     */
    private String imgPath = "";
    private String imgPathHead = "";

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // msg.obj must be an IdCardInfo here; its fields are returned as JSON text.
                    setResult(RESULT_OK, new Intent().putExtra("OCRResult", ((IdCardInfo) msg.obj).getFields().toString()));
                    finish();
                    break;
                case 9:
                    // 拍照识别未识别出：再取一帧
                    if (camera != null) {
                        camera.setOneShotPreviewCallback(VideoActivity.this);
                    }
                    break;
                default:
                    // 3：这一帧未识别出，连续预览会送来下一帧
                    break;
            }
        }
    };

    /**
     * 拍照识别(一次取一帧)还是直接识别(连续预览)
     */
    protected boolean isPhoto() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_camera);
        // Only the string "true" counts; getStringExtra does not read a boolean extra.
        if ("true".equals(getIntent().getStringExtra("needImg"))) {
            imgPath = new File(MyApplication.CacheDir, "idcard.jpg").getPath();
            imgPathHead = new File(MyApplication.CacheDir, "idcard_head.jpg").getPath();
        }
        previewView = findViewById(R.id.camera_sv);
        finderView = findViewById(R.id.camera_finderView);
        ((SurfaceView) previewView).getHolder().addCallback(this);
        findViewById(R.id.bt_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Camera.Parameters parameters = camera.getParameters();
                // Torch turns the flash off; any other mode, including none, turns the torch on.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                        ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        });
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns no data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() opens the first back-facing camera.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The manager keeps the preview size read here and uses it for every frame.
        ocrManager = new OcrManager(size.width, size.height);
        // Photo mode receives one frame per request, and the handler asks again after each miss;
        // otherwise every preview frame arrives.
        if (isPhoto()) {
            camera.setOneShotPreviewCallback(this);
        } else {
            camera.setPreviewCallback(this);
        }
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // 上一帧还在识别时跳过这一帧；没有发消息就结束的识别(结果类型6)也不会挡住下一帧
        if (recognition != null && recognition.isAlive()) {
            return;
        }
        // Scales the finder box from view to frame coordinates, multiplying before the integer
        // division; for example, left 135 in a 1080-wide view with a 1280-wide preview gives
        // column 160.
        Camera.Size size = cam.getParameters().getPreviewSize();
        // 证件框在预览帧中的位置
        Rect rect = new Rect(finderView.getLeft() * size.width / previewView.getWidth(),
                finderView.getTop() * size.height / previewView.getHeight(),
                finderView.getRight() * size.width / previewView.getWidth(),
                finderView.getBottom() * size.height / previewView.getHeight());
        recognition = new RecognitionThread(handler, data, ocrManager, rect, isPhoto(), false, imgPath, imgPathHead);
        recognition.start();
    }
}
