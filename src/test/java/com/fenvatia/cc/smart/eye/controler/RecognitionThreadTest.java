/*
 * Robolectric tests of RecognitionThread on synthetic camera frames. frame() lays text out the way
 * NativeOcr's RecYuvImg reads it: GBK bytes in the luminance plane inside the card rectangle, up
 * to a 0 byte. recognize() runs one thread to completion and then drains the main looper, and the
 * handler collects the code of each message the thread posts. Tests check those codes in direct
 * and photo mode, and that photo mode writes a JPEG.
 */
package com.fenvatia.cc.smart.eye.controler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecognitionThreadTest {
    private static final int W = 40;
    private static final int H = 20;
    /**
     * Filled on the main looper, so it holds the thread's messages only after the looper has been
     * idled.
     */
    private final List<Integer> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    /** A grey frame whose card rectangle (2,2)-(38,18) starts with the text's GBK bytes. */
    private static byte[] frame(String text, boolean ended) throws Exception {
        // W*H*3/2 is the NV21 size, 1200 bytes for 40x20; only the first W*H luminance bytes hold
        // the text.
        byte[] frame = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        byte[] bytes = text.getBytes("gbk");
        for (int i = 0; i < bytes.length; i++) {
            // The rectangle is 36 bytes wide, so byte i goes to row 2+i/36, column 2+i%36; byte
            // 40, for example, lands at row 3, column 6.
            frame[(2 + i / 36) * W + 2 + i % 36] = bytes[i];
        }
        if (ended) {
            // Without this 0 the grey 128 bytes continue the text through the whole rectangle. For
            // "no card here" (12 bytes) the 0 lands at index 2*40+2+12 = 94.
            frame[(2 + bytes.length / 36) * W + 2 + bytes.length % 36] = 0;
        }
        return frame;
    }

    private void recognize(byte[] frame, boolean isPhoto, String imgPath) throws Exception {
        RecognitionThread thread = new RecognitionThread(handler, frame, new OcrManager(W, H), new Rect(2, 2, 38, 18),
                isPhoto, false, imgPath, "");
        // join waits for the recognition to finish; idleFor then runs main-looper messages due
        // within 150 ms, so delayed posts are counted too.
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @Test
    public void directModeReportsNotRecognizedAndNothingForACutOffCard() throws Exception {
        recognize(frame("no card here", true), false, "");
        assertEquals(List.of(3), messages);
        messages.clear();
        // With no ending 0 the text fills the rectangle, and the test expects no message at all.
        recognize(frame("公民身份号码:1", false), false, "");
        assertEquals(List.of(), messages);
    }

    @Test
    public void photoModeAsksForARetryAndReportsTheCardWithItsImage() throws Exception {
        // Empty text puts the 0 at the rectangle's first byte.
        recognize(frame("", true), true, "");
        assertEquals(List.of(9), messages);
        messages.clear();
        File img = new File(System.getProperty("java.io.tmpdir"), "card.jpg");
        // Deleting first ensures the JPEG read below was written by this run.
        img.delete();
        recognize(frame("有效期限:2020-2040", true), true, img.getPath());
        assertEquals(List.of(2), messages);
        byte[] jpeg = Files.readAllBytes(img.toPath());
        // A JPEG starts with bytes FF D8; read low byte first they form 0xd8ff.
        assertEquals(0xd8ff, (jpeg[1] & 0xff) << 8 | (jpeg[0] & 0xff));
    }
}
