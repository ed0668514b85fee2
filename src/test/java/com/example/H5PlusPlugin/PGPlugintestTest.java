/*
 * Robolectric tests of the H5+ plugin's page-callable methods, each run by JSON steps on a Host
 * that records what happened as text lines. An answer to the page shows up as "callback <id>
 * <status> <payload>", with " (kept)" appended when the callback is kept. payload() pulls out the
 * last such payload so a test can parse it as JSON. Tests cover permission requests, Excel export
 * read back with jxl, Base64 file reading, QR and ID-card scanning over scripted camera frames,
 * and scanner broadcasts with beep and vibration.
 */
package com.example.H5PlusPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.util.Base64;

import example.Host;

import java.io.File;
import java.nio.file.Files;

import jxl.Sheet;
import jxl.Workbook;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PGPlugintestTest {
    private final Host host = new Host();

    private void step(String json) throws Exception {
        host.step(new JSONObject(json));
    }

    /** The payload of the callback's last answer. */
    static String payload(Host host, String id, String status) {
        // The trailing space keeps id "x" from matching a longer id such as "xy". Each match
        // overwrites found, so the last answer wins; with no match the result is null and the
        // caller's parse or startsWith throws.
        String prefix = "callback " + id + " " + status + " ";
        String found = null;
        for (String line : host.lines) {
            if (line.startsWith(prefix)) {
                found = line.substring(prefix.length());
            }
        }
        return found;
    }

    @Test
    public void checkPermissionAsksForTheMissingOnes() throws Exception {
        step("{grant: ['android.permission.CAMERA'], call: 'checkPermission', args: ['p']}");
        // Only CAMERA is granted, so request 99 lists the four other permissions and leaves CAMERA
        // out.
        assertTrue(host.lines.contains("permission request 99: [android.permission.WRITE_EXTERNAL_STORAGE, "
                + "android.permission.ACCESS_FINE_LOCATION, android.permission.READ_PHONE_STATE, android.permission.WRITE_SETTINGS]"));
    }

    @Test
    public void exportExcelWritesEverySheetAndCellInOrder() throws Exception {
        step("{call: 'exportExcel', args: ['x', {fileName: 'r', sheets: [{sheetName: 'A', data: [['a1', 'b1'], ['a2']]},"
                + " {sheetName: 'B', data: [['z']]}]}]}");
        // The OK payload is a JSON array whose first string is the path of the written workbook.
        Workbook book = Workbook.getWorkbook(new File(new JSONArray(payload(host, "x", "OK")).getString(0)));
        assertEquals("[A, B]", java.util.Arrays.toString(book.getSheetNames()));
        Sheet a = book.getSheet(0);
        // jxl's getCell takes column, then row: (1,0) is b1 in the first row, and (0,1) is a2, the
        // only cell of the short second row.
        assertEquals("b1", a.getCell(1, 0).getContents());
        assertEquals("a2", a.getCell(0, 1).getContents());
        assertEquals("z", book.getSheet(1).getCell(0, 0).getContents());
    }

    @Test
    public void exportExcelAnswersAnErrorForInputThatIsNoObject() throws Exception {
        step("{call: 'exportExcel', args: ['x', 'text']}");
        // A string where an object is expected yields an ERROR answer whose first entry starts
        // with the parse-failure text.
        assertTrue(payload(host, "x", "ERROR").startsWith("[\"入参解析失败"));
    }

    @Test
    public void getFileBase64ReadsAFileUrl() throws Exception {
        File file = File.createTempFile("b64", ".bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3, (byte) 250});
        step("{call: 'getFileBase64', args: ['b', 'file://" + file.getPath() + "']}");
        JSONObject answer = new JSONObject(payload(host, "b", "OK"));
        assertTrue(answer.getBoolean("success"));
        // (byte) 250 is -6 as a Java byte; the four bytes encode without line breaks to AQID+g==.
        assertEquals(Base64.encodeToString(new byte[]{1, 2, 3, (byte) 250}, Base64.NO_WRAP), answer.getString("data"));
    }

    @Test
    public void getFileBase64AnswersFileNotFound() throws Exception {
        step("{call: 'getFileBase64', args: ['b', '/no/such/file']}");
        // A missing file still answers status OK; the failure is carried by success=false and the
        // message.
        assertEquals("{\"success\":false,\"message\":\"error,file_not_found\"}", payload(host, "b", "OK"));
    }

    @Test
    public void scanCodeAnswersTheDecodedTextAfterAFrameWithoutCode() throws Exception {
        // The first, empty frame yields nothing and scanning goes on; the second decodes CODE-42,
        // answered as a one-element array. The third argument is the hint shown on screen.
        step("{grant: ['android.permission.CAMERA'], call: 'scanCode', args: ['s', '', 'aim here'], frames: [{}, {qr: 'CODE-42'}]}");
        assertTrue(host.lines.contains("screen shows [aim here]"));
        assertTrue(host.lines.contains("frame 0 shown: nothing recognized, scanning goes on"));
        assertEquals("[\"CODE-42\"]", payload(host, "s", "OK"));
    }

    @Test
    public void scanCodeCancelledAnswersUserCancelled() throws Exception {
        step("{grant: ['android.permission.CAMERA'], call: 'scanCode', args: ['s', '', ''], frames: [{}]}");
        // With a single frame that holds nothing, the scan ends without a code and answers OK with
        // the user-cancelled text.
        assertEquals("[\"用户取消\"]", payload(host, "s", "OK"));
    }

    @Test
    public void scanWithoutCameraPermissionAsksAndStartsNothing() throws Exception {
        step("{call: 'scanCode', args: ['s', '', '']}");
        // Request code 100 differs from the 99 used by checkPermission, and no scanner screen may
        // start before the grant.
        assertTrue(host.lines.contains("permission request 100: [android.permission.CAMERA]"));
        assertFalse(host.lines.toString().contains("started activity"));
    }

    @Test
    public void scanCardAnswersTheCardFields() throws Exception {
        step("{grant: ['android.permission.CAMERA'], call: 'scanCard', args: ['c', '', 'front', 'false', '身份证'],"
                + " frames: [{}, {card: '姓名:张三\\n公民身份号码:110101199001021234'}]}");
        // The array holds the card as a JSON string, parsed a second time; each "name:value" line
        // of the frame's text becomes one field.
        JSONObject card = new JSONObject(new JSONArray(payload(host, "c", "OK")).getString(0));
        assertEquals("张三", card.getString("姓名"));
        assertEquals("110101199001021234", card.getString("公民身份号码"));
        // Clearing the lines lets the next checks see only the passport call, which answers OK
        // with an error message and starts no scanner.
        host.lines.clear();
        step("{call: 'scanCard', args: ['x', '', 'front', 'false', '护照']}");
        assertEquals("{\"errMsg\":\"不支持的证件类型\"}", payload(host, "x", "OK"));
        assertFalse(host.lines.toString().contains("started activity"));
    }

    @Test
    public void listenScanAnswersEachTrimmedCodeWithBeepAndVibration() throws Exception {
        step("{call: 'listenScan', args: ['l'], broadcasts: ['ABC123\\n', '  XYZ  ']}");
        // Each broadcast is trimmed, so "ABC123\n" gives ABC123 and "  XYZ  " gives XYZ. Each is
        // answered with the callback kept, and the beep-and-vibrate line follows its answer.
        int i = host.lines.indexOf("callback l OK [\"ABC123\"] (kept)");
        assertEquals("beep, vibrate 200 ms", host.lines.get(i + 1));
        assertTrue(host.lines.contains("callback l OK [\"XYZ\"] (kept)"));
        // A second listenScan takes over: its broadcast reaches m and no longer l.
        step("{call: 'listenScan', args: ['m'], broadcasts: ['Q']}");
        assertTrue(host.lines.contains("callback m OK [\"Q\"] (kept)"));
        assertFalse(host.lines.contains("callback l OK [\"Q\"] (kept)"));
    }

    @Test
    public void listenScanWithSilentRingerStillAnswersWithoutBeep() throws Exception {
        // In silent ringer mode the scan is still answered, but the line after the answer drops
        // the beep and keeps the 200 ms vibration.
        step("{ringer: " + AudioManager.RINGER_MODE_SILENT + ", call: 'listenScan', args: ['l'], broadcasts: ['A1']}");
        int i = host.lines.indexOf("callback l OK [\"A1\"] (kept)");
        assertEquals("no beep, vibrate 200 ms", host.lines.get(i + 1));
    }
}
