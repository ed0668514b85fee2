// Stand-in for the vendor's native ID-card OCR engine (native code, not served by any registry).
// It does no optical recognition. What it reads from a frame: RecYuvImg takes the luminance (Y)
// plane of an NV21 frame, the first w*h bytes, and reads the bytes inside the rectangle
// {left, top, right, bottom} row by row, left to right, up to the first 0 byte; those bytes are
// the card's text, GBK-encoded. It returns 0 when the rectangle's first byte is 0 (no text), 6 when
// no 0 byte ends the text inside the rectangle (the text runs past it), else 1.
// GetResult gives that text; GetHeadInfo gives the right third of the rectangle (where the photo
// sits on the card's front) and SaveImage writes a region's luminance as a grey JPEG.
// It holds no licence: LicenseStr writes nothing. The bank-card and threaded calls have no data
// in this stand-in and answer 0.
package com.ym.idcard.reg;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class NativeOcr {
    private static final long HEAD_IMAGE = 1;

    private byte[] frame;
    private int frameWidth;
    private Rect card;
    private byte[] text;

    public NativeOcr(Handler handler) {
    }

    public int RecYuvImg(byte[] datain, int w, int h, int[] rect, byte[] dataout) {
        frame = datain;
        frameWidth = w;
        card = new Rect(Math.max(rect[0], 0), Math.max(rect[1], 0), Math.min(rect[2], w), Math.min(rect[3], h));
        byte[] read = new byte[Math.max(card.width() * card.height(), 0)];
        int n = 0;
        for (int y = card.top; y < card.bottom; y++) {
            for (int x = card.left; x < card.right; x++) {
                byte b = datain[y * w + x];
                if (b == 0) {
                    text = java.util.Arrays.copyOf(read, n);
                    return n == 0 ? 0 : 1;
                }
                read[n++] = b;
            }
        }
        text = read;
        return n == 0 ? 0 : 6;
    }

    public int GetResult(byte[] str, int len) {
        if (text == null) {
            return 0;
        }
        int n = Math.min(text.length, len - 1);
        System.arraycopy(text, 0, str, 0, n);
        str[n] = 0;
        return n;
    }

    public long GetHeadInfo(int[] t) {
        if (card == null) {
            return 0;
        }
        t[0] = card.left + card.width() * 2 / 3;
        t[1] = card.top;
        t[2] = card.right;
        t[3] = card.bottom;
        return HEAD_IMAGE;
    }

    public int SaveImage(long pData, byte[] path) {
        if (frame == null) {
            return -1;
        }
        Rect r = new Rect(card);
        if (pData == HEAD_IMAGE) {
            r.left += card.width() * 2 / 3;
        }
        int[] pixels = new int[r.width() * r.height()];
        for (int y = 0; y < r.height(); y++) {
            for (int x = 0; x < r.width(); x++) {
                int l = frame[(r.top + y) * frameWidth + r.left + x] & 0xff;
                pixels[y * r.width() + x] = 0xff000000 | (l << 16) | (l << 8) | l;
            }
        }
        int end = 0;
        while (end < path.length && path[end] != 0) {
            end++;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, r.width(), r.height(), Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(new String(path, 0, end, Charset.forName("gbk")))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void freeImage(long engine, long[] ppImage) {
        frame = null;
        card = null;
        text = null;
    }

    public void closeOCR(long[] ppEngine) {
        freeImage(0, null);
    }

    public void ClearAll(int t) {
        freeImage(0, null);
    }

    public int LicenseStr(byte[] sn) {
        return -1;
    }

    public int GetCardNum(byte[] dataout, int len) {
        return 0;
    }

    public long GetTrnImageThread() {
        return 0;
    }

    public int GetCardNumRectThread(int[] rt) {
        return 0;
    }

    public int GetCharInfoThread(int[] info, int len) {
        return 0;
    }

    public int GetCardBinInfo(long engine, byte[] bininfo, int len) {
        return 0;
    }

    public long DupImage(long image, int[] t) {
        return 0;
    }
}
