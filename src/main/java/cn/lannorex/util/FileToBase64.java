/*
 * Reads a whole file into memory and returns a JSONObject with a "success" flag. On success "data"
 * holds the Base64 text on a single line. Otherwise "message" names the problem: a missing file,
 * an empty file or a read error.
 */
package cn.lannorex.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileToBase64 {

    public static JSONObject getBase64(String FilePath) throws JSONException {

        JSONObject responseObj = new JSONObject();
        if (FilePath.startsWith("file:///")) {
            FilePath = FilePath.replace("file://", "");
        }
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            File imageFile = new File(FilePath);
            if (!imageFile.exists()) {
                responseObj.put("success", false);
                responseObj.put("message", "error,file_not_found");
                return responseObj;
            }
            in = new FileInputStream(imageFile);
            out = new ByteArrayOutputStream();
            byte data[] = new byte[1024 * 100];
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            out.flush();
            Log.i("FileToBase64", "output-size=" + out.size());
            byte[] bytes = out.toByteArray();
            if (bytes.length > 0) {
                // NO_WRAP keeps the output free of line breaks. Every 3 input bytes become 4
                // characters, so a 300-byte file gives 400 characters.
                String dataURL = Base64.encodeToString(bytes, Base64.NO_WRAP);
                Log.i("FileToBase64", "dataURL-size=" + dataURL.length());
                responseObj.put("success", true);
                responseObj.put("data", dataURL);
            } else {
                responseObj.put("success", false);
                responseObj.put("message", "error,byteArray_is_empty");
            }
        } catch (IOException e ) {
            Log.e("FileToBase64", "Error reading image: " + e.getMessage(), e);
            responseObj.put("success", false);
            responseObj.put("message", "Error reading image: " + e.getMessage());
        }  finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e("FileToBase64", "Error closing streams: " + e.getMessage(), e);
            }
        }
        return responseObj;
    }

}
