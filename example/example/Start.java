package example;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the host calls the plugin methods listed in the JSON file named by -Dcalls
 * (default example/calls.json). Run: mvn -B -q test -Dtest=Start -Dcalls=example/calls.json
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // The path is relative to the working directory.
        String calls = System.getProperty("calls", "example/calls.json");
        // The calls file is read as UTF-8.
        new Host().run(new JSONArray(new String(Files.readAllBytes(Paths.get(calls)), "UTF-8")));
    }
}
