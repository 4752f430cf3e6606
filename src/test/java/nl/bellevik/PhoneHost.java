package nl.bellevik;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (see README): runs the app on the Robolectric phone and takes a user's commands from
 * standard input, one a line, printing the screen after each. Started by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.CameraShadow.class)
public class PhoneHost {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(PhoneHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The app's and the image loader's threads would keep the JVM alive
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void host() throws Exception {
		Phone phone = new Phone();
		// Typed commands are seen already; piped ones are echoed
		boolean typed = System.console() != null;
		System.out.print(phone.launch() + (typed ? "> " : ""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			if (!line.isBlank() && !line.trim().startsWith("#")) {
				System.out.print((typed ? "" : "\n> " + line.trim() + "\n") + phone.run(line) + (typed ? "> " : ""));
			}
		}
	}
}
