package nl.bellevik.rssreader.exception;

import org.xml.sax.SAXException;

/**
 * Thrown to make the SAX parser stop parsing.
 */
public class EndSAXException extends SAXException {

	/**
	 * Fixed serial id; keep it so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 6170889001468048153L;
}
