package nl.bellevik;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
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

	/** Starts the server; a property such as -Dstub.news=not-rss.html changes what it serves. */
	public void start(String... properties) throws Exception {
		List<String> command = new ArrayList<>(List.of("java", "-Dstub.keystore=target/stub-certs/server.p12"));
		command.addAll(List.of(properties));
		command.add("stubs/server/StubServer.java");
		mServer = new ProcessBuilder(command).redirectErrorStream(true).start();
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
