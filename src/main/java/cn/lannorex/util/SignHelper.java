/*
 * Static helpers that return a fallback value instead of throwing: the APK signature hash falls
 * back to 0, the package info to null and the subscriber ID to an empty string.
 */
package cn.lannorex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignHelper {

    /**
     * 安装包签名证书的hash(与 Signature.hashCode() 相同)，不是已签名的安装包时返回0
     */
    public static int getSignaturesFromApk(String apkPath) {
        // Any exception, such as a missing or non-zip file or an unreadable entry, lands in the
        // catch and yields 0; the jar is closed on every path.
        try (JarFile jar = new JarFile(apkPath)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                return 0;
            }
            // 证书只有在条目读完后才可取得
            byte[] buffer = new byte[8192];
            try (InputStream in = jar.getInputStream(entry)) {
                while (in.read(buffer) != -1) {
                }
            }
            // Null for an unsigned entry; when there are several certificates, only the first
            // counts.
            Certificate[] certs = entry.getCertificates();
            if (certs == null || certs.length == 0) {
                return 0;
            }
            return new Signature(certs[0].getEncoded()).hashCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 ask only for basic info; NameNotFoundException for the app's own package
            // gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取IMSI，没有权限时返回空字符串
     */
    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
