/*
 * Checks the database version after each start against a StubServerRule server: a first start with
 * the server installs updates up to version 3, and later starts with an up-to-date or stopped
 * server keep version 3. A first start with no server stays at version 1 and still reaches the
 * tour.
 */
package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import nl.bellevik.database.DBAdapter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start asks the server for database updates and installs them; up to date or no server: nothing. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTest {
	@Rule
	public final StubServerRule server = new StubServerRule();
	private final Phone phone = new Phone();

	private String version() {
		return DBAdapter.getInstance().getDbVersion();
	}

	@Test
	public void updatesAreInstalledOnceAndTheAppRunsWithoutServer() throws Exception {
		phone.launch();
		assertThat(phone.runAll("wait 1000"), containsString("textview_splash: De gegevens worden bijgewerkt"));
		assertEquals("3", version());
		phone.runAll("wait 2000", "menu menu_btn_check", "tap edittext_home_search");
		assertThat(phone.runAll("type define_location_search derma"), containsString("0: Polikliniek Dermatologie\n"));

		// Up to date: the server answers 304 and nothing changes
		assertThat(phone.runAll("restart", "wait 1000"), containsString("textview_splash: Bellevik"));
		assertEquals("3", version());

		server.stop();
		// With the server stopped, the restart still ends on Home within 3000 and the installed
		// version stays at 3.
		assertThat(phone.runAll("restart", "wait 3000"), containsString("== HomeActivity"));
		assertEquals("3", version());
	}

	@Test
	public void withoutServerTheFirstRunKeepsItsData() {
		server.stop();
		assertThat(phone.launch(), containsString("textview_splash: Bellevik"));
		// A first run that received no updates still moves on from the splash screen to the tour.
		assertThat(phone.runAll("wait 3000"), containsString("== TourActivity"));
		assertEquals("1", version());
	}
}
