/*
 * Robolectric tests that run one JSON step on a Host and check the lines it records. A crash while
 * offline kills the process and writes crash.log with the version and error. A crash while online
 * writes no log, and the WeChat entry activity is registered and exported.
 */
package cn.lannorex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import example.Host;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * JUnit makes a new instance of the test class for each test, so each test starts with a fresh
     * Host and empty lines.
     */
    private final Host host = new Host();

    @Test
    public void offlineCrashWritesTheLog() throws Exception {
        host.step(new JSONObject("{network: false, crash: 'boom'}"));
        // The kill is logged before the log file, whose path ends in crash/<package>/crash.log.
        assertEquals("process killed", host.lines.get(1));
        assertTrue(host.lines.get(2).startsWith("crash.log written: ") && host.lines.get(2).endsWith("/crash/cn.lannorex.demo_manage/crash.log"));
        assertTrue(host.lines.contains("  versionName=1.0;"));
        assertTrue(host.lines.contains("  error_content:java.lang.IllegalStateException: boom"));
    }

    @Test
    public void onlineCrashWritesNoLog() throws Exception {
        host.step(new JSONObject("{crash: 'boom'}"));
        // Online, the lines are exactly these two, so nothing else is written.
        assertEquals(List.of("process killed", "no crash.log written"), host.lines);
    }

    @Test
    public void wxEntryActivityIsExportedAndStarts() throws Exception {
        host.step(new JSONObject("{start: 'cn.lannorex.demo_manage.wxapi.WXEntryActivity'}"));
        assertTrue(host.lines.contains("start cn.lannorex.demo_manage.wxapi.WXEntryActivity: registered, exported=true"));
    }
}
