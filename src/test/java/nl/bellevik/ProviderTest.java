package nl.bellevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.SQLException;
import nl.bellevik.database.AMCContentProvider;
import nl.bellevik.database.DBAdapter;
import nl.bellevik.database.DBHelper;
import nl.bellevik.database.tables.AppointmentTable;
import nl.bellevik.database.tables.EdgeNamesTable.EdgeNames;
import nl.bellevik.database.tables.EdgesTable.Edges;
import nl.bellevik.database.tables.NodesTable.Nodes;
import nl.bellevik.database.tables.VersionTable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content provider is the app's, under its authority, and carries a database update too. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	@Test
	public void providerOfTheManifestRunsUpdates() {
		ProviderInfo provider = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(AMCContentProvider.AUTHORITY, 0);
		assertEquals(AMCContentProvider.class.getName(), provider.name);

		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		String[] update = { "UPDATE version SET v = '2'" };
		assertEquals(1, resolver.update(VersionTable.UpdateDB.TABLE_URI, null, null, update));
		DBAdapter.getInstance().setContext(RuntimeEnvironment.getApplication());
		assertEquals("2", DBAdapter.getInstance().getDbVersion());
	}

	@Test
	public void eachUriReachesItsTableAndAFailedUpdateChangesNothing() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// an edge is written to the edges table, which queries read joined with its nodes
		ContentValues edge = new ContentValues();
		edge.put(Edges.EDGE_ID, "1->7");
		edge.put(Edges.ORIG_ID, 1);
		edge.put(Edges.DEST_ID, 7);
		assertNotEquals("-1", resolver.insert(Edges.TABLE_URI, edge).getLastPathSegment());
		assertEquals(1, resolver.delete(Edges.TABLE_URI, "edge_id = ?", new String[] { "1->7" }));

		ContentValues name = new ContentValues();
		name.put(EdgeNames.ORIG_ID, 1);
		name.put(EdgeNames.ORIG_NAME, "Hoofdingang");
		resolver.insert(EdgeNames.TABLE_URI, name);
		assertEquals(1, resolver.query(EdgeNames.TABLE_URI, EdgeNames.PROJECTION_ALL, null, null, null).getCount());
		assertNotEquals(0, resolver.query(Nodes.TABLE_URI, Nodes.PROJECTION_NODENAME, Nodes.SELECT_BUILDING_AND_FLOOR,
				new String[] { "A", "0" }, null).getCount());

		// an empty result is still told of later changes
		Cursor none = resolver.query(AppointmentTable.Appointment.TABLE_URI, null, null, null, null);
		assertEquals(AppointmentTable.Appointment.TABLE_URI, none.getNotificationUri());

		DBAdapter.getInstance().setContext(RuntimeEnvironment.getApplication());
		String version = DBAdapter.getInstance().getDbVersion();
		DBHelper helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		assertThrows(SQLException.class, () -> helper.updateDB(new String[] { "UPDATE version SET v = '9'", "no sql" }));
		assertFalse(helper.getWritableDatabase().inTransaction());
		assertEquals(version, DBAdapter.getInstance().getDbVersion());
	}
}
