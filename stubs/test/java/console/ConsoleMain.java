// Stand-in for Dart: the start command's entry point, which runs the console under Robolectric (not app code).
package console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's entry point (a stand-in for Dart, not app code): runs {@link #play} under
 * Robolectric, which reads console lines from standard input until it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(ConsoleMain.class, "play"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        DartConsole console = new DartConsole(System.out);
        System.out.println("# ring stand-in " + console.ring.mac() + " (" + console.ring.name() + ")");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            console.line(line);
        }
    }
}
