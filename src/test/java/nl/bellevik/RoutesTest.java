package nl.bellevik;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import nl.bellevik.models.Route;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Defining a route from the Navigation tab, and following it on the map and in photos. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
	// Where the check-in desk, node 15, lies on the map
	private static final String CHECK_IN_DESK = "52.294540,4.957559";

	@Rule
	public final StubServerRule server = new StubServerRule();
	private final Phone phone = new Phone();

	/** From Home to the route screen with the entrance as start and cardiology (first floor) as end. */
	@Before
	public void defineEntranceToCardiology() {
		phone.launch();
		phone.runAll("wait 3000", "menu menu_btn_check", "nav 2", "tap btn_navigation_type_define_route", "tap textview_route_start",
				"item listview_choose_category 0", "item listview_locations 0", "tap textview_route_end", "item listview_choose_category 2",
				"item listview_locations 0");
	}

	@Test
	public void routeGoesByTheCheckInDeskOnlyWhenAsked() {
		String via = phone.runAll("tap button_route_go");
		assertThat(via, containsString("== NavigationActivity"));
		assertThat(via, containsString(CHECK_IN_DESK));

		String direct = phone.runAll("back", "tap checkbox_route_incheck", "tap button_route_go");
		assertThat(direct, containsString("textview_destination: Polikliniek Cardiologie"));
		assertThat(direct, not(containsString(CHECK_IN_DESK)));

		String same = phone.runAll("back", "tap textview_route_start", "item listview_choose_category 2", "item listview_locations 0",
				"tap button_route_go");
		assertThat(same, containsString("== DefineRouteActivity"));
		assertThat(same, containsString("toast: Er is geen route tussen deze locaties gevonden."));
	}

	@Test
	public void followTheRouteOnTheMapAndInPhotos() throws Exception {
		server.stop();
		String map = phone.runAll("tap checkbox_route_incheck", "tap button_route_go", "wait 500");
		assertThat(map, containsString("textview_walking_time: 3 min"));
		assertThat(map, containsString("textview_walking_distance: 157 m"));
		assertThat(map, containsString("seekbar_swipe_progress: 1/6"));
		// camera on the first step's end, the tile under it, the path through all 7 nodes, 3 bullets and the lift
		assertThat(map, containsString("camera: 52.294357,4.958000 zoom 17.0"));
		assertThat(map, containsString("tiles served at target (zoom 17, x 67341, y 43120): 1"));
		assertThat(map, containsString("points 52.293999,4.958000 52.294357,4.958000 52.294807,4.958000 52.294899,4.958147 "
				+ "52.294899,4.958147 52.294987,4.958441 52.294987,4.958881 / marker"));
		assertThat(map, containsString("marker: 52.294899,4.958147 flat false"));

		String photo = phone.runAll("tap switch_navigation_type", "wait 1000");
		assertThat(photo, containsString("textview_direction: Loop rechtdoor"));
		assertThat(photo, containsString("button_loading_failed"));
		assertThat(phone.runAll("page viewpager_swipe_navigation 2"), containsString("textview_direction: Neem de lift naar verdieping 1"));
		String lift = phone.runAll("page viewpager_swipe_navigation 3");
		assertThat(lift, containsString("textview_elevator_floor: A1"));
		assertThat(lift, containsString("seekbar_swipe_progress: 4/6"));
		assertThat(lift, containsString("textview_walking_distance: 52 m"));
		assertThat(phone.runAll("page viewpager_swipe_navigation 5"), containsString("textview_direction: U bent op uw bestemming"));

		String back = phone.runAll("page viewpager_swipe_navigation 0");
		assertThat(back, containsString("button_loading_failed"));
		server.start();
		assertThat(phone.runAll("tap button_loading_failed", "wait 1000"), not(containsString("button_loading_failed")));

		assertThat(phone.runAll("back"), containsString("== DefineRouteActivity"));
		assertFalse(Route.getInstance(RuntimeEnvironment.getApplication()).isRouteSet());
	}

	@Test
	public void feedbackIsSentWithTheRoute() throws Exception {
		Path log = Paths.get("stubs/server/feedback.log");
		Files.deleteIfExists(log);
		phone.runAll("tap button_route_go", "tap switch_navigation_type", "tap ib_map_questionmark", "tap btn_map_feedback",
				"type feedback_edittext Lift is slow");
		assertThat(phone.runAll("tap btn_submit_feedback", "wait 500"), containsString("btn_submit_feedback: Verstuurd, bedankt!"));
		assertThat(phone.runAll("wait 1000"), containsString("== NavigationActivity"));
		String message = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
		Files.delete(log);
		assertThat(message, containsString("User feedback: 'Lift is slow'From: #1 (Hoofdingang)\nTo: #7 (Polikliniek Cardiologie)\n"));
		assertThat(message, containsString("#3 => Edge [fromNode=Node [id=15, name=Incheckbalie]"));
		assertThat(message, containsString("Bellevik (nl.bellevik) \nVersion: 1.1.1\n"));

		server.stop();
		phone.runAll("tap ib_map_questionmark", "tap btn_map_feedback", "tap btn_submit_feedback", "wait 2000");
		assertThat(phone.screen(), containsString("btn_submit_feedback: Niet verstuurd"));
		assertThat(phone.screen(), not(containsString("(disabled)")));
	}
}
