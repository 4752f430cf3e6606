/*
 * Downloads a feed over a URLConnection and pushes it through one SAX parser into an RssHandler,
 * which turns each item element into a FeedEntry. getFeed creates a fresh handler per call, so
 * entries never carry over between calls, while the parser is created once in the constructor and
 * reused by every call. The handler rejects documents whose root is not rss and ends parsing at
 * the closing channel tag by throwing EndSAXException, which getFeed counts as success. Any other
 * failure leaves loadedCorrectly false but keeps the entries collected so far.
 */
package nl.bellevik.rssreader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nl.bellevik.rssreader.exception.EndSAXException;
import nl.bellevik.rssreader.exception.UnknownFeedType;
import nl.bellevik.rssreader.model.Feed;
import nl.bellevik.rssreader.model.FeedEntry;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

/**
 * Reads an RSS 2.0 feed with a SAX parser.
 */
public class SimpleFeedReader {
	private static final String LOG_TAG = "SimpleFeedReader";

	// RFC 822 date, as used by the RSS pubDate element
	private static final String PUB_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

	private SAXParser mParser;

	/**
	 * @throws ParserConfigurationException when no SAX parser can be created
	 * @throws SAXException when no SAX parser can be created
	 */
	public SimpleFeedReader() throws ParserConfigurationException, SAXException {
		mParser = SAXParserFactory.newInstance().newSAXParser();
	}

	/**
	 * Loads and parses the feed. Never returns null: on any failure the returned feed holds the
	 * entries read until then and isLoadedCorrectly is false.
	 * @param url the feed's url
	 * @param summary whether to read the description of each item as its summary
	 */
	public Feed getFeed(String url, boolean summary) {
		RssHandler handler = new RssHandler(summary);
		boolean loadedCorrectly = false;
		InputStream in = null;
		try {
			// Both timeouts use Constants.TIMEOUT; a timeout surfaces as an IOException and lands
			// in the generic catch below.
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(Constants.TIMEOUT);
			connection.setReadTimeout(Constants.TIMEOUT);
			in = connection.getInputStream();

			try {
				// A document without a channel end tag parses to its end normally, and one with it
				// is cut short by EndSAXException; both reach loadedCorrectly = true.
				mParser.parse(new InputSource(in), handler);
			} catch (EndSAXException e) {
				// the handler stops the parser at </channel>
			}
			loadedCorrectly = true;
		} catch (UnknownFeedType e) {
			// This catch sits before the generic one, so a document with a non-rss root is logged
			// with its own message.
			MyLog.e(LOG_TAG, "Not an RSS feed: " + url, e);
		} catch (Exception e) {
			MyLog.e(LOG_TAG, "Unable to read feed: " + url, e);
		} finally {
			// The stream is closed on every path; a failed close is only logged and does not
			// change loadedCorrectly.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					MyLog.w(LOG_TAG, "Unable to close feed stream", e);
				}
			}
		}

		// The handler's list is returned even after a failure, holding every item whose end tag
		// was reached before it.
		return new Feed(handler.getEntries(), loadedCorrectly);
	}

	/**
	 * Collects the title, pubDate and (optionally) description of each item.
	 */
	private static class RssHandler extends DefaultHandler {
		private final boolean mSummary;
		/**
		 * One date format per handler, and each handler serves a single parse; Locale.US makes the
		 * English day and month names of pubDate parse on devices set to other languages.
		 */
		private final SimpleDateFormat mDateFormat = new SimpleDateFormat(PUB_DATE_FORMAT, Locale.US);
		private final List<FeedEntry> mEntries = new ArrayList<FeedEntry>();

		/**
		 * Set by the very first startElement, so only the document's root element is checked
		 * against rss.
		 */
		private boolean mRootSeen;
		private boolean mInItem;
		/**
		 * Non-null only between the start and end of a title, pubDate or wanted description inside
		 * an item; characters collects text only then.
		 */
		private StringBuilder mText;

		// fields of the current item
		private String mTitle;
		private Date mPubDate;
		private String mDescription;

		RssHandler(boolean summary) {
			mSummary = summary;
		}

		List<FeedEntry> getEntries() {
			return mEntries;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			if (!mRootSeen) {
				mRootSeen = true;
				if (!"rss".equals(qName)) {
					throw new UnknownFeedType("Root element is " + qName + ", not rss");
				}
			} else if ("item".equals(qName)) {
				// Each item starts with cleared fields, so an element missing from one item never
				// takes the value from the previous item.
				mInItem = true;
				mTitle = null;
				mPubDate = null;
				mDescription = null;
			} else if (mInItem && isItemField(qName)) {
				// A fresh buffer per field, because SAX may deliver one element's text in several
				// characters calls.
				mText = new StringBuilder();
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (mText != null) {
				mText.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Stopping at the channel end skips whatever follows it in the document.
			if ("channel".equals(qName)) {
				// nothing of interest after the channel, stop the parser
				throw new EndSAXException();
			} else if ("item".equals(qName)) {
				// The id is the list size before adding, so entries get 0, 1, 2 and so on in feed
				// order; an item without a title gets a null title.
				mInItem = false;
				// pubDate is optional: an item without one has a null date
				mEntries.add(new FeedEntry(mEntries.size(), mTitle, mPubDate, mDescription));
			} else if (mInItem && mText != null && isItemField(qName)) {
				// Trimming drops the whitespace and line breaks around the text, and clearing
				// mText stops text between fields from being gathered.
				String text = mText.toString().trim();
				mText = null;
				if ("title".equals(qName)) {
					mTitle = text;
				} else if ("pubDate".equals(qName)) {
					try {
						// An unparseable pubDate aborts the whole feed: the SAXException reaches
						// getFeed's generic catch and loadedCorrectly stays false.
						mPubDate = mDateFormat.parse(text);
					} catch (ParseException e) {
						throw new SAXException("Invalid pubDate: " + text, e);
					}
				} else {
					// Only description can reach this branch, because isItemField admits nothing
					// else.
					mDescription = text;
				}
			}
		}

		/**
		 * The elements of an item that are read; description only when summaries are wanted.
		 */
		private boolean isItemField(String qName) {
			return "title".equals(qName) || "pubDate".equals(qName)
					|| (mSummary && "description".equals(qName));
		}
	}
}
