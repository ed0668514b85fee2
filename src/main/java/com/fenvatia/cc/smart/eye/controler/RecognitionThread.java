/*
 * Runs one ID card recognition off the calling thread and reports the result to a Handler. The
 * constructor stores the frame bytes, crop rect, flags and image paths. run passes them to
 * OcrManager.recognitionPhoto with mode 2, then turns the result into a message whose code depends
 * on isPhoto.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.fenvatia.cc.smart.eye.vo.IdCardInfo;

public class RecognitionThread extends Thread {

    private Handler mHandler;

    private byte[] data;

    private OcrManager ocrManager;

    private Rect rect;

    private boolean isPhoto;

    private boolean isBlurOn;

    private String imgPath;

    private String imgPathHead;

    public RecognitionThread(Handler mCameraHandler,
                             byte[] data, OcrManager ocrManager, Rect rect, boolean isPhoto, boolean isBlurOn, String imgPath, String imgPathHead) {
        this.mHandler = mCameraHandler;
        this.data = data;
        this.ocrManager = ocrManager;
        this.rect = rect;
        this.isPhoto = isPhoto;
        this.isBlurOn = isBlurOn;
        // An empty path leaves the field null, and a null argument throws NullPointerException
        // here.
        if (imgPath.length() > 0) {
            this.imgPath = imgPath;
        }
        if (imgPathHead.length() > 0) {
            this.imgPathHead = imgPathHead;
        }
    }

    @Override
    public void run() {
        // This message is obtained before recognition, but in photo mode with a null result it is
        // never sent.
        Message message = mHandler.obtainMessage();
        // 识别身份证
        IdCardInfo idcard = ocrManager.recognitionPhoto(data, 2, rect,
                mHandler, isPhoto, isBlurOn, imgPath, imgPathHead);

        // 判断是拍照还是直接识别
        if (isPhoto) {
            // In photo mode a null result does not report failure; what=9 is posted after 100 ms
            // instead.
            if (idcard == null) {
                // Ask the handler to retry shortly
                mHandler.sendEmptyMessageDelayed(9, 100L);
            } else {
                message.what = 2;
                message.obj = idcard;
                mHandler.sendMessage(message);
            }
        } else {
            if (idcard == null) {
                // In direct mode a null result is sent as what=3 with no obj.
                message.what = 3;
                mHandler.sendMessage(message);
            } else if (idcard.getResultType() != 6) {
                // Reached only when getResultType() is not 6, so a type-6 result sends no message
                // at all.
                message.what = 2;
                message.obj = idcard;
                mHandler.sendMessage(message);
            }
        }
    }

}
