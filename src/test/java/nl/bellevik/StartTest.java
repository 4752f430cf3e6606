package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts: the splash opens the tour on a first run, Home on a later one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Phone phone = new Phone();

	@Test
	public void firstRunShowsTheTourLaterRunsHome() {
		assertThat(phone.launch(), containsString("== SplashActivity"));
		assertThat(phone.runAll("wait 3000"), containsString("== TourActivity"));
		assertThat(phone.runAll("menu menu_btn_check"), containsString("== HomeActivity"));
		assertThat(phone.runAll("restart", "wait 3000"), containsString("== HomeActivity"));
	}
}
