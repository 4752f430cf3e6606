/*
 * Drives the news part of the app through Phone commands and checks the text Phone renders. Each
 * test starts on a new Phone, launches the app and, in more(), waits, taps menu item
 * menu_btn_check and picks entry 3 of the navigation list. newsListedAndShown opens the feed,
 * checks the listed items and two detail screens. The other test turns the network off at two
 * points, then restarts the stub server with a feed that is not RSS, and checks each error dialog.
 */
package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news: the feed's items listed in order, one shown; no network, or a feed that isn't RSS: a dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@Rule
	public final StubServerRule server = new StubServerRule();
	/**
	 * JUnit makes a new test instance for each test, so every test gets a new Phone, whose
	 * constructor resets the app's singletons.
	 */
	private final Phone phone = new Phone();

	@Before
	public void more() {
		phone.launch();
		phone.runAll("wait 3000", "menu menu_btn_check", "nav 3");
	}

	@Test
	public void newsListedAndShown() {
		// The list's lines come from Phone.items: four spaces, the position, then the item's texts
		// joined by ' | '. Item 3 ends at its title because it has no date text.
		String list = phone.runAll("item listview_more 3", "wait 2000");
		assertThat(list, containsString("0: Nieuwe polikliniek Dermatologie geopend | ma 14 december 2026\n"
				+ "    1: Aangepaste bezoektijden tijdens de feestdagen | do 10 december 2026\n"
				+ "    2: Restaurant langer open | ma 07 december 2026\n"
				+ "    3: Parkeergarage P2 wordt vernieuwd"));
		String item = phone.runAll("item list 1", "wait 2000");
		assertThat(item, containsString("textview_date: 10 dec. 2026"));
		assertThat(item, containsString("textview_title: Aangepaste bezoektijden tijdens de feestdagen"));
		assertThat(item, containsString("textview_summary: Op eerste en tweede kerstdag"));
		// an item without a date is shown without one
		String undated = phone.runAll("back", "item list 3", "wait 2000");
		assertThat(undated, containsString("textview_title: Parkeergarage P2 wordt vernieuwd"));
		assertThat(undated, containsString("textview_summary: Tijdens de werkzaamheden"));
	}

	@Test
	public void noNetworkOrNoRssShowsItsDialog() throws Exception {
		// the list was read, then the network went: the item can't be fetched again
		phone.runAll("item listview_more 3", "wait 2000", "network off");
		assertThat(phone.runAll("item list 1", "wait 2000"), containsString("textview_dialog_content: Het nieuws kon niet worden opgehaald."));
		phone.runAll("tap OK", "back");

		// A network command always passes runAll's check, though its output starts with a message.
		// With no network the dialog shows at once, without a wait.
		String offline = phone.runAll("network off", "item listview_more 3");
		assertThat(offline, containsString("textview_dialog_content: Het nieuws kon niet worden opgehaald."));
		assertThat(phone.runAll("tap OK"), containsString("== MoreActivity"));

		// The feed served from here on is not RSS; the network comes back on in the same runAll.
		server.stop();
		server.start("-Dstub.news=not-rss.html");
		String unreadable = phone.runAll("network on", "item listview_more 3", "wait 2000");
		assertThat(unreadable, containsString("textview_dialog_content: Niet alle nieuwsberichten konden worden gelezen."));
	}
}
