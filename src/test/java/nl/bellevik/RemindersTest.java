package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Reminders: an alarm per appointment and reminder time, the notification, boot, the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private final Phone phone = new Phone();
	private final LocalDate tomorrow = LocalDate.now().plusDays(1);

	@Before
	public void appointmentTomorrowAtTen() {
		phone.launch();
		phone.runAll("wait 3000", "menu menu_btn_check");
		AppointmentsTest.add(phone, tomorrow, "10 00", 0, 0, "Nee");
	}

	private long tomorrowAt(int hour, int minute) {
		return tomorrow.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private List<Long> alarmTimes() {
		List<Long> times = new ArrayList<>();
		for (ScheduledAlarm alarm : phone.alarms()) {
			// the appointment keeps the seconds of the moment it was entered
			times.add(alarm.triggerAtTime / 60000 * 60000);
		}
		times.sort(null);
		return times;
	}

	@Test
	public void alarmGoesOffAsANotificationThatOpensTheAppointment() {
		assertEquals(List.of(tomorrowAt(9, 50)), alarmTimes());
		phone.runAll("boot");
		assertEquals(List.of(tomorrowAt(9, 50)), alarmTimes());

		String note = phone.runAll("wait " + (tomorrowAt(9, 51) - phone.now()));
		assertThat(note, containsString("notification: Herinnering aan uw afspraak: Uw afspraak begint over 10 minuten"));
		assertThat(phone.runAll("notification"), containsString("tv_view_appointment_location: Polikliniek Cardiologie"));
		assertThat(phone.runAll("back"), containsString("== AppointmentsOverviewActivity"));
		assertThat(phone.runAll("back"), containsString("== HomeActivity"));
	}

	@Test
	public void settingsChangeTheAlarmsAndAreKept() {
		phone.runAll("nav 3", "item listview_more 4", "tap layout_reminder_count", "number 2");
		assertEquals(List.of(tomorrowAt(9, 50), tomorrowAt(9, 50)), alarmTimes());
		phone.runAll("tap layout_reminder_1", "number 30");
		assertEquals(List.of(tomorrowAt(9, 30), tomorrowAt(9, 50)), alarmTimes());
		// the alarm of the changed time tells of that time
		assertThat(phone.runAll("wait " + (tomorrowAt(9, 31) - phone.now())), containsString("begint over 30 minuten"));

		String off = phone.runAll("tap backport_switch");
		assertThat(off, containsString("backport_switch: [ ]"));
		assertThat(off, not(containsString("layout_reminder_0")));
		assertEquals(List.of(), alarmTimes());
		phone.runAll("tap backport_switch");
		assertEquals(List.of(tomorrowAt(9, 30), tomorrowAt(9, 50)), alarmTimes());

		String again = phone.runAll("back", "item listview_more 4");
		assertThat(again, containsString("textview_reminder_count: 2"));
		assertThat(again, containsString("textview_reminder_1: 30 minuten van tevoren"));
	}
}
