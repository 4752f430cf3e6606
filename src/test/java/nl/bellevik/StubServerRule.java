package nl.bellevik;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.rules.ExternalResource;

/** Runs the stub server (stubs/server) on this machine for the tests that reach the app's servers. */
public class StubServerRule extends ExternalResource {
	private Process mServer;

	@Override
	protected void before() throws Exception {
		start();
	}

	@Override
	protected void after() {
		stop();
	}

	public void start() throws Exception {
		mServer = new ProcessBuilder("java", "-Dstub.keystore=target/stub-certs/server.p12", "stubs/server/StubServer.java")
				.redirectErrorStream(true).start();
		BufferedReader output = new BufferedReader(new InputStreamReader(mServer.getInputStream()));
		for (String line = output.readLine(); !line.contains("listening"); line = output.readLine()) {
		}
	}

	public void stop() {
		mServer.destroy();
		try {
			mServer.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
