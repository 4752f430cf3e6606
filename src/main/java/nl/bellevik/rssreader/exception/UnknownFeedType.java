package nl.bellevik.rssreader.exception;

/**
 * Exception thrown when the requested FeedType is not implemented or not found.
 */
public class UnknownFeedType extends RuntimeException {

	private static final long serialVersionUID = -6115071988985377406L;
	
	/**
	 * A RuntimeException, so methods throwing it need not declare it.
	 */
	public UnknownFeedType(String message) {
		super(message);
	}

}
