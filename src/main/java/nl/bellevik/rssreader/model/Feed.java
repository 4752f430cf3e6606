/*
 * Pairs the list of entries produced by SimpleFeedReader with the flag telling whether the whole
 * feed was read; the list is stored as given, not copied.
 */
package nl.bellevik.rssreader.model;

import java.util.List;

/**
 * The entries of an RSS feed, in the feed's order. When the feed could not be read completely,
 * isLoadedCorrectly is false and the list holds the entries read before the failure.
 */
public class Feed {
	private List<FeedEntry> mEntryList;
	private boolean mLoadedCorrectly;

	public Feed(List<FeedEntry> entryList, boolean loadedCorrectly) {
		mEntryList = entryList;
		mLoadedCorrectly = loadedCorrectly;
	}

	public List<FeedEntry> getEntryList() {
		return mEntryList;
	}

	public boolean isLoadedCorrectly() {
		return mLoadedCorrectly;
	}
}
