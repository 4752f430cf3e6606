/*
 * Feeds a local HTML page to SimpleFeedReader by its resource URL and expects the result to be
 * marked as not loaded correctly.
 */
package nl.bellevik;

import static org.junit.Assert.assertFalse;

import nl.bellevik.rssreader.SimpleFeedReader;
import org.junit.Test;

/** The news reader on a feed that isn't RSS. */
public class FeedReaderTest {

	@Test
	public void pageThatIsNotRssIsNotLoadedCorrectly() throws Exception {
		String url = getClass().getResource("/feeds/not-rss.html").toString();
		assertFalse(new SimpleFeedReader().getFeed(url, true).isLoadedCorrectly());
	}
}
