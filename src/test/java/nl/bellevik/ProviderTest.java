package nl.bellevik;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import nl.bellevik.database.AMCContentProvider;
import nl.bellevik.database.DBAdapter;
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
}
