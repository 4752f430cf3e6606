package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tour, the action bar's menu between the four screens, and More with its static pages. */
@RunWith(RobolectricTestRunner.class)
public class TourMenuMoreTest {
	private final Phone phone = new Phone();

	/** The position of the one bullet that differs from the others. */
	private int selectedBullet() {
		LinearLayout bullets = (LinearLayout) phone.current().findViewById(R.id.bullet_indicator);
		for (int i = 0; i < bullets.getChildCount(); i++) {
			int next = (i + 1) % bullets.getChildCount(), after = (i + 2) % bullets.getChildCount();
			ImageView bullet = (ImageView) bullets.getChildAt(i);
			if (bullet.getDrawable() != ((ImageView) bullets.getChildAt(next)).getDrawable()
					&& bullet.getDrawable() != ((ImageView) bullets.getChildAt(after)).getDrawable()) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void tourOnFirstRunAndFromMore() {
		phone.launch();
		phone.runAll("wait 3000");
		assertEquals(0, selectedBullet());
		assertThat(phone.runAll("page viewpager 2"), containsString("tv_tour_text: Op het beginscherm ziet u altijd uw eerstvolgende afspraak."));
		assertEquals(2, selectedBullet());
		assertThat(phone.runAll("menu menu_btn_check"), containsString("== HomeActivity"));

		String tour = phone.runAll("nav 3", "item listview_more 5");
		assertThat(tour, containsString("== TourActivity"));
		assertThat(tour, not(containsString("menu_btn_check")));
		assertThat(phone.runAll("up"), containsString("== MoreActivity"));
	}

	@Test
	public void menuOpensEachScreenAndKeepsOnlyHome() {
		phone.launch();
		phone.runAll("wait 3000", "menu menu_btn_check");
		assertThat(phone.runAll("nav 1"), containsString("== AppointmentsOverviewActivity"));
		assertThat(phone.runAll("nav 2"), containsString("== NavigationTypeActivity"));
		assertThat(phone.runAll("nav 3"), containsString("== MoreActivity"));
		assertThat(phone.runAll("nav 1"), containsString("== AppointmentsOverviewActivity"));
		assertThat(phone.runAll("nav 0"), containsString("== HomeActivity"));
		assertThat(phone.runAll("back"), containsString("(no screen of the app"));
	}

	@Test
	public void moreOpensEachItem() {
		phone.launch();
		phone.runAll("wait 3000", "menu menu_btn_check", "nav 3");
		String[] screens = { "DefineCategoryActivity", "DoctorListActivity", "GenericContentActivity: Over het ziekenhuis",
				"RssListActivity", "ReminderSettingsActivity", "TourActivity", "GenericContentActivity: Over deze app",
				"GenericContentActivity: Stichting" };
		for (int i = 0; i < screens.length; i++) {
			assertThat(phone.runAll("item listview_more " + i), containsString("== " + screens[i]));
			// the news first closes its loading or error dialog
			phone.runAll(i == 3 ? new String[] { "back", "back" } : new String[] { "back" });
		}
		String about = phone.runAll("item listview_more 6");
		assertThat(about, containsString("tips_body: Bellevik / Met deze app vindt u de weg"));
		assertThat(about, containsString("iv_generic_amc_logo\n  iv_generic_m2mobi_logo"));
		assertEquals(Gravity.CENTER_HORIZONTAL, ((TextView) phone.current().findViewById(R.id.tips_body)).getGravity() & Gravity.CENTER_HORIZONTAL);
		assertThat(phone.runAll("back", "item listview_more 2"), not(containsString("iv_generic_amc_logo")));
	}
}
