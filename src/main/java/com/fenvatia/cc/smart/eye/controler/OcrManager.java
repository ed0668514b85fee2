/*
 * Runs the recognition engine on one NV21 frame of the size given at construction and parses its
 * GBK output of "label:value" lines into a JSON object. It returns an IdCardInfo only when the
 * front-number or back-period label is present. Each call makes a new engine and frees and closes
 * it in finally, so no engine state carries over between frames.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.graphics.Rect;
import android.os.Handler;

import com.fenvatia.cc.idcard.engine.OcrEngine;
import com.fenvatia.cc.smart.eye.vo.IdCardInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用识别引擎识别一帧预览图(NV21)中证件框内的身份证
 */
public class OcrManager {
    // 正面的号码、背面的有效期限：结果里至少要有其一才算识别出身份证
    private static final String FRONT_NUMBER = "公民身份号码";
    private static final String BACK_PERIOD = "有效期限";

    private final int width;
    private final int height;

    public OcrManager(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return 识别结果，没有识别出身份证时返回null；imgPath/imgPathHead 不为null时保存证件图和头像图
     */
    public IdCardInfo recognitionPhoto(byte[] data, int type, Rect rect, Handler handler, boolean isPhoto,
                                      boolean isBlurOn, String imgPath, String imgPathHead) {
        OcrEngine engine = new OcrEngine(handler);
        try {
            // The frame must match the constructor's size; the same-length array takes the
            // engine's output image. A result of 0 or less means nothing was recognized, and a
            // positive one is kept as the result type.
            int ret = engine.RecYuvImg(data, width, height, rect, new byte[data.length]);
            if (ret <= 0) {
                return null;
            }
            byte[] result = new byte[4096];
            int length = engine.GetResult(result);
            JSONObject fields = new JSONObject();
            for (String line : new String(result, 0, length, "gbk").split("\n")) {
                int colon = line.indexOf(':');
                // Lines with no colon, or one in first place, are skipped; the value is everything
                // after the first colon, so "A: x:y" gives key "A" and value "x:y", and a repeated
                // label keeps its last value.
                if (colon > 0) {
                    fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            if (!fields.has(FRONT_NUMBER) && !fields.has(BACK_PERIOD)) {
                return null;
            }
            if (imgPath != null) {
                engine.saveImgJpg(imgPath);
                fields.put("imgPath", imgPath);
            }
            if (imgPathHead != null) {
                engine.saveImgJpg(engine.GetHeadInfo(new int[4]), imgPathHead);
                fields.put("imgPathHead", imgPathHead);
            }
            return new IdCardInfo(ret, fields);
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        } finally {
            // freeImage 要用引擎句柄，必须在 closeOCR 之前
            engine.freeImage();
            engine.closeOCR();
        }
    }
}
