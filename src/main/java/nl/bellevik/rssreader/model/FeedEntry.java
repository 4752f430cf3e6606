/*
 * Holds one feed item as built by SimpleFeedReader and offers only getters; title and pubDate are
 * null when the item lacks those elements.
 */
package nl.bellevik.rssreader.model;

import java.util.Date;

/**
 * One item of an RSS feed.
 */
public class FeedEntry {
	// position of the entry in the feed, starting at 0
	private long mId;
	private String mTitle;
	private Date mPubDate;
	// null when the feed was read without summaries
	private String mSummary;

	public FeedEntry(long id, String title, Date pubDate, String summary) {
		mId = id;
		mTitle = title;
		mPubDate = pubDate;
		mSummary = summary;
	}

	public long getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public Date getPubDate() {
		return mPubDate;
	}

	public String getSummary() {
		return mSummary;
	}
}
