/*
 * Wraps a NativeOcr instance and forwards card-recognition calls to it, keeping native engine and
 * image handles as longs. The single-element arrays let the native close and free calls receive a
 * handle by reference, and after each call the Java side zeroes both the array slot and the
 * matching scalar. freeImage passes m_pEngine, so it relies on the engine handle still being set,
 * which closeOCR clears. Paths and license text cross the native boundary as GBK bytes.
 */
package com.fenvatia.cc.idcard.engine;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.ym.idcard.reg.NativeOcr;

import java.io.UnsupportedEncodingException;

public class OcrEngine {
	// 结果与当前字符指针
	protected long m_ppField[] = null;
	protected long m_pEngine = 0;
	protected long m_pImage = 0;
	protected long m_pField = 0;
	protected long m_pCurField = 0;
	// 识别引擎
	protected NativeOcr mOcr = null;

	// 结果与当前字符指针参数
	protected long m_ppEngine[] = new long[1];
	protected long m_ppImage[] = new long[1];

	public OcrEngine(Handler mHandler) {
		mOcr = new NativeOcr(mHandler);
	}

	/**
	 * Only drops references and zeroes handles; native memory is released only by closeOCR and
	 * freeImage.
	 */
	@Override
	public void finalize() {
		m_ppEngine = null;
		m_ppImage = null;
		m_ppField = null;
		mOcr = null;
		m_pEngine = 0;
		m_pImage = 0;
		m_pField = 0;
	}

	public void closeOCR() {
		if (m_ppEngine != null)
			if (mOcr != null) {
				mOcr.closeOCR(m_ppEngine);
				m_ppEngine[0] = 0;
				m_pEngine = 0;
			}
	}

	public void freeImage() {
		if (mOcr != null) {
			mOcr.freeImage(m_pEngine, m_ppImage);
			m_ppImage[0] = 0;
			m_pImage = 0;
		}
	}

	public void saveImgJpg(long pData, String path) {

		if (mOcr != null) {
			StringBuffer str = new StringBuffer(path);
			// The appended '0' is one GBK byte, so overwriting the last byte below turns it into a
			// NUL terminator, e.g. "a.jpg" becomes six bytes ending in 0.
			str = str.append('0');
			byte[] bytes = null;
			try {
				bytes = str.toString().getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bytes[bytes.length - 1] = '\0';
			mOcr.SaveImage(pData, bytes);
		}
	}

	public void saveImgJpg(String path) {

		if (mOcr != null) {
			StringBuffer str = new StringBuffer(path);
			str = str.append('0');
			byte[] bytes = null;
			try {
				bytes = str.toString().getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bytes[bytes.length - 1] = '\0';
			mOcr.SaveImage(m_pImage, bytes);
		}
	}

	public int RecYuvImg(byte datain[], int w, int h, Rect pRect, byte dataout[]) {
		// The rectangle is packed as left, top, right, bottom for the native call.
		int pRectA[] = new int[4];
		pRectA[0] = pRect.left;
		pRectA[1] = pRect.top;
		pRectA[2] = pRect.right;
		pRectA[3] = pRect.bottom;
		return mOcr.RecYuvImg(datain, w, h, pRectA, dataout);
	}

	public String GetCardNum() {
		byte[] dataout = new byte[32];
		mOcr.GetCardNum(dataout, 32);
		// The number ends at the native side's NUL terminator; the trailing NUL bytes are trimmed.
		return new String(dataout).trim();
	}

	public long GetTrnImageThread() {
		return mOcr.GetTrnImageThread();
	}

	public int GetCardNumRectThread(int[] rt) {
		return mOcr.GetCardNumRectThread(rt);
	}

	public int GetCharInfoThread(int[] info) {
		// The array length is passed as the buffer capacity.
		return mOcr.GetCharInfoThread(info, info.length);
	}

	public int GetResult(byte[] str) {
		return mOcr.GetResult(str, str.length);
	}

	// 获取bin信息
	public int GetCardBinInfo(byte bininfo[]) {
		int ret = mOcr.GetCardBinInfo(m_pEngine, bininfo, bininfo.length);
		Log.d("tag", "--x-bin-------->>" + ret);
		return ret;
	}

	public long GetHeadInfo(int[] t) {
		return mOcr.GetHeadInfo(t);
	}

	public long DupImage(long image, int[] t) {
		if (mOcr != null)
			return mOcr.DupImage(image, t);
		else
			return -1;
	}

	public String getLicense() {
		byte[] sn = new byte[1024];
		String snStr;
		mOcr.LicenseStr(sn);
		try {
			// The whole 1024-byte buffer is decoded; if GBK is unavailable, the exception text is
			// returned instead.
			snStr = new String(sn, "gbk");
		} catch (UnsupportedEncodingException e) {
			snStr = e.toString();
			e.printStackTrace();
		}
		return snStr;

	}

	public void clearAll(int t) {
		mOcr.ClearAll(t);
	}
}
