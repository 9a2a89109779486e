package stanley.bx.screen.download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	// The database, table and column names of this copy are hidden text, left blank: Android finds
	// no database path for a blank name, so the manager cannot start.
	@Test
	public void blankTableNamesKeepTheDatabaseFromOpening() {
		try {
			DownloadManager.getInstance(RuntimeEnvironment.getApplication());
			fail("the database opened");
		} catch (StringIndexOutOfBoundsException expected) {
		}
	}
}
