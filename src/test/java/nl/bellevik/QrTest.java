package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scanning QR codes: an appointment, a location, a route, a code that isn't the hospital's, no camera. */
@RunWith(RobolectricTestRunner.class)
public class QrTest {
	private final Phone phone = new Phone();

	@Before
	public void home() {
		phone.launch();
		phone.runAll("wait 3000", "menu menu_btn_check");
	}

	@Test
	public void scannedCodesAddAnAppointmentOrSetTheRoute() {
		phone.runAll("tap btn_home_add_appointment", "tap button_add_qr_scan");
		String other = phone.runAll("scan hello");
		assertThat(other, containsString("textview_dialog_content: Deze QR-code hoort niet bij het ziekenhuis"));
		phone.runAll("tap OK");
		assertThat(phone.runAll("scan {\"node_id\":10,\"doctor_id\":2,\"date_time\":\"14-03-2027 09:15\"}"),
				containsString("textview_dialog_title: Agenda"));
		phone.runAll("tap Nee", "tap OK");
		String home = phone.runAll("nav 1");
		assertThat(home, containsString("0: zo 14 maart 2027 | 09:15 | Polikliniek Oogheelkunde | Dr. M. Jansen"));

		// From the Navigation tab a location sets the route's end, a route both ends
		phone.runAll("nav 2", "tap btn_navigation_type_scan_qr");
		assertThat(phone.runAll("scan {\"node_id\":7}"), containsString("textview_route_end: Polikliniek Cardiologie"));
		phone.runAll("back", "tap btn_navigation_type_scan_qr");
		String route = phone.runAll("scan {\"node_id\":1,\"node_id_end\":14}");
		assertThat(route, containsString("textview_route_start: Hoofdingang\n  textview_route_end: Verpleegafdeling Chirurgie"));
	}

	@Test
	public void withoutACameraTheScannerCloses() {
		phone.runAll("camera off", "tap btn_home_add_appointment", "tap button_add_qr_scan");
		assertThat(phone.screen(), containsString("textview_dialog_content: Er is op dit toestel geen camera gevonden"));
		assertThat(phone.runAll("tap OK"), containsString("== HomeActivity"));
	}
}
