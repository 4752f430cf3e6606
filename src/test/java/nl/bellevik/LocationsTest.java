/*
 * Walks location search and detail pages, the More menu's category and doctor lists, and picking a
 * location and a doctor on the appointment form, starting each test at Home the way
 * AppointmentsTest does. Searches match text inside a name, e.g. oog finds Polikliniek
 * Oogheelkunde, and the assertions check list rows line by line.
 */
package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding a location and showing it, and the doctors, from Home, More and adding an appointment. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
	private final Phone phone = new Phone();

	@Before
	public void home() {
		phone.launch();
		phone.runAll("wait 3000", "menu menu_btn_check");
	}

	@Test
	public void findALocationAndShowItsPages() {
		phone.runAll("tap edittext_home_search");
		String found = phone.runAll("type define_location_search oog");
		assertThat(found, containsString("listview_locations: 1 item\n    0: Polikliniek Oogheelkunde\n"));

		String patient = phone.runAll("item listview_locations 0");
		assertThat(patient, containsString("fragment_body: Na druppelen mag u niet zelf autorijden."));
		// Page 1 switches the detail pager to its second page, whose body differs from the first.
		assertThat(phone.runAll("page viewpager_location_detail 1"), containsString("fragment_body: Begeleiders wachten in de wachtruimte."));
		phone.runAll("tap btn_location_detail_call_us");
		// The call button sends ACTION_DIAL, and the number is checked through the scheme-specific
		// part of the intent's data URI.
		Intent dial = phone.sentToOtherApps().get(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("020-5550110", dial.getData().getSchemeSpecificPart());

		assertThat(phone.runAll("tap btn_location_detail_show_route"), containsString("== NavigationTypeActivity"));
		assertThat(phone.runAll("tap btn_navigation_type_define_route"), containsString("textview_route_end: Polikliniek Oogheelkunde"));

		// A category lists just its own locations; one without a phone number has no call button
		String entrances = phone.runAll("back", "nav 3", "item listview_more 0", "item listview_choose_category 0");
		// Category 0, reached through More item 0, lists exactly these three locations in this
		// order.
		assertThat(entrances, containsString("listview_locations: 3 items\n    0: Hoofdingang\n    1: Restaurant\n    2: Ingang parkeergarage\n"));
		// Hoofdingang has no phone number, so its detail screen must not contain the call button
		// at all.
		assertThat(phone.runAll("item listview_locations 0"), not(containsString("btn_location_detail_call_us")));
	}

	@Test
	public void doctorsInLastNameOrderAndPickedForAnAppointment() {
		String doctors = phone.runAll("nav 3", "item listview_more 1");
		// The doctors are sorted by last name rather than by full text: a plain sort would put Dr.
		// M. Jansen before Dr. P. de Boer, but here de Boer falls between Bakker and Jansen.
		assertThat(doctors, containsString("0: Dr. J. Bakker\n    1: Dr. P. de Boer\n    2: Dr. M. Jansen\n    3: Prof. dr. S. Visser\n"));
		assertThat(phone.runAll("type doctor_list_search viss"), containsString("listview_doctors: 1 item\n    0: Prof. dr. S. Visser\n"));
		String doctor = phone.runAll("item listview_doctors 0");
		assertThat(doctor, containsString("== GenericContentActivity: Prof. dr. S. Visser"));
		assertThat(doctor, containsString("tips_body: Internist en hoogleraar interne geneeskunde."));

		// The form is reached after two backs and Home; position 1 of category 0 is a ward, and
		// doctor position 1 is de Boer in the last-name order above.
		String form = phone.runAll("back", "back", "nav 0", "tap btn_home_add_appointment", "tap button_add_manually", "tap add_appointment_where",
				"item listview_choose_category 0", "item listview_locations 1", "tap add_appointment_who", "item listview_doctors 1");
		assertThat(form, containsString("add_appointment_where: Verpleegafdeling Chirurgie"));
		assertThat(form, containsString("add_appointment_who: Dr. P. de Boer"));
	}
}
