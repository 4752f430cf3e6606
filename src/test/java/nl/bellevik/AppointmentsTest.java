/*
 * Drives the app through the Phone helper under Robolectric: each test starts at Home after
 * launch, a 3000 wait and the menu_btn_check menu item, then issues text commands such as tap,
 * nav, item, date and time and checks the screen text they return. The static add walks the whole
 * manual add form and is reused by other tests. The answer it gives to the calendar question
 * decides whether an edit intent is sent to another app.
 */
package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home, the overview, adding an appointment by hand, and viewing, editing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
	/**
	 * Formats days the way the appointment list shows them, with Dutch weekday and month names, so
	 * expected rows can be built from days relative to today.
	 */
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEE dd MMMM yyyy", new Locale("nl", "NL"));
	private final Phone phone = new Phone();

	@Before
	public void home() {
		phone.launch();
		phone.runAll("wait 3000", "menu menu_btn_check");
	}

	private String add(LocalDate day, String time, int location, int doctor, String calendar) {
		return add(phone, day, time, location, doctor, calendar);
	}

	/** Adds an appointment from the overview: a polyclinic (category 1) and a doctor by position, the calendar answer. */
	static String add(Phone phone, LocalDate day, String time, int location, int doctor, String calendar) {
		// The date command takes year, month 1 to 12 and day; category 1 of
		// listview_choose_category is the polyclinic list, and location and doctor are positions
		// in the lists that follow.
		phone.runAll("nav 1", "tap balloon_add_appointment", "tap button_add_manually", "tap add_appointment_when_date",
				"date " + day.getYear() + " " + day.getMonthValue() + " " + day.getDayOfMonth(), "tap add_appointment_when_time",
				"time " + time, "tap add_appointment_where", "item listview_choose_category 1", "item listview_locations " + location,
				"tap add_appointment_who", "item listview_doctors " + doctor);
		// Saving first asks about the calendar (Agenda) and then about reminders (Herinneringen);
		// the screen after the final OK is returned.
		assertThat(phone.runAll("tap btn_save_appointment"), containsString("textview_dialog_title: Agenda"));
		assertThat(phone.runAll("tap " + calendar), containsString("textview_dialog_title: Herinneringen"));
		return phone.runAll("tap OK");
	}

	@Test
	public void homeShowsTheNextAppointment() {
		assertThat(phone.screen(), containsString("textview_home_no_appointment"));
		assertThat(phone.runAll("tap edittext_home_search"), containsString("== DefineLocationActivity"));
		phone.runAll("back");

		assertThat(phone.runAll("tap btn_home_add_appointment"), containsString("== HowToAddAppointmentActivity"));
		phone.runAll("back");

		// The 20th of next month is always in the future; location 0 and doctor 0 turn out to be
		// Cardiologie and Bakker in the Home check below.
		add(LocalDate.now().plusMonths(1).withDayOfMonth(20), "14 30", 0, 0, "Nee");
		String home = phone.runAll("nav 0");
		assertThat(home, containsString("tv_home_time: 14:30\n  tv_home_location: Polikliniek Cardiologie\n  tv_home_doctor: Dr. J. Bakker"));
		assertThat(phone.runAll("tap tv_home_date"), containsString("== ViewAppointmentActivity"));
		phone.runAll("back");
		assertThat(phone.runAll("tap btn_home_show_route"), containsString("== NavigationTypeActivity"));
		assertThat(phone.runAll("tap btn_navigation_type_define_route"), containsString("textview_route_end: Polikliniek Cardiologie"));
	}

	@Test
	public void addByHandStoresAndAsksForTheCalendar() {
		phone.runAll("tap btn_home_add_appointment", "tap button_add_manually");
		// Saving an empty form shows the date error and stays on the form, and leaving it
		// afterwards adds nothing.
		assertThat(phone.runAll("tap btn_save_appointment"), containsString("add_appointment_date_error_holder: ! Vul de datum in"));
		assertThat(phone.runAll("back"), containsString("textview_home_no_appointment"));

		LocalDate day = LocalDate.now().plusDays(9);
		add(day, "9 15", 1, 2, "Ja");
		// Answering Ja sends an ACTION_EDIT intent whose description puts the location and the
		// doctor on two lines.
		Intent calendar = phone.sentToOtherApps().get(0);
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("Locatie: Polikliniek Oogheelkunde\nArts: Dr. M. Jansen", calendar.getStringExtra("description"));
		assertThat(phone.runAll("nav 0"), containsString("tv_home_location: Polikliniek Oogheelkunde"));
	}

	@Test
	public void overviewListsFutureAndPastAppointments() {
		// Added out of order, the three appointments check sorting: the two upcoming ones form one
		// list sorted by date, and yesterday's forms a separate list of one.
		add(LocalDate.now().plusDays(20), "10 00", 1, 0, "Nee");
		add(LocalDate.now().plusDays(5), "10 00", 0, 1, "Nee");
		add(LocalDate.now().minusDays(1), "10 00", 0, 3, "Nee");
		String overview = phone.screen();
		assertThat(overview, containsString("listview_appointments: 2 items\n"
				+ "    0: " + DATE.format(LocalDate.now().plusDays(5)) + " | 10:00 | Polikliniek Cardiologie | Dr. P. de Boer\n"
				+ "    1: " + DATE.format(LocalDate.now().plusDays(20)) + " | 10:00 | Polikliniek Oogheelkunde | Dr. J. Bakker"));
		assertThat(overview, containsString("listview_appointments: 1 item\n    0: "
				+ DATE.format(LocalDate.now().minusDays(1)) + " | 10:00 | Polikliniek Cardiologie | Prof. dr. S. Visser"));
		// Position 1 of the upcoming list is the later appointment, day 20 at Oogheelkunde.
		assertThat(phone.runAll("item listview_appointments 1"), containsString("tv_view_appointment_location: Polikliniek Oogheelkunde"));
		phone.runAll("back");
		assertThat(phone.runAll("tap balloon_add_appointment"), containsString("== HowToAddAppointmentActivity"));
	}

	@Test
	public void viewEditAndDeleteAnAppointment() {
		add(LocalDate.now().plusDays(3), "10 00", 0, 0, "Nee");
		add(LocalDate.now().plusDays(4), "11 00", 1, 0, "Nee");
		// Item 1 is the day 4 appointment; only its time changes, to 16:45, and Nee declines the
		// calendar again.
		phone.runAll("item listview_appointments 1", "tap btn_view_appointment_edit", "tap add_appointment_when_time", "time 16 45",
				"tap btn_save_appointment", "tap Nee");
		assertThat(phone.runAll("tap OK"), containsString("tv_view_appointment_time: 16:45"));
		assertThat(phone.runAll("back"), containsString("1: " + DATE.format(LocalDate.now().plusDays(4)) + " | 16:45"));

		// Deleting item 0, the day 3 Cardiologie appointment, must leave one item and make
		// Oogheelkunde the next appointment on Home.
		phone.runAll("item listview_appointments 0", "tap btn_view_appointment_edit", "tap btn_delete_appointment");
		assertThat(phone.runAll("tap btn_dialog_positive"), containsString("== AppointmentsOverviewActivity"));
		assertThat(phone.screen(), containsString("listview_appointments: 1 item\n    0: " + DATE.format(LocalDate.now().plusDays(4))));
		assertThat(phone.runAll("nav 0"), containsString("tv_home_location: Polikliniek Oogheelkunde"));
		assertThat(phone.screen(), not(containsString("Cardiologie")));
	}
}
