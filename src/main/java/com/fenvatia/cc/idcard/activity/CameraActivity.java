/*
 * Overrides only isPhoto, switching the parent's camera callbacks to one-shot frames.
 */
package com.fenvatia.cc.idcard.activity;

/**
 * 身份证识别：拍照识别，一次取一帧，未识别出时再取
 */
public class CameraActivity extends VideoActivity {
    @Override
    protected boolean isPhoto() {
        return true;
    }
}
