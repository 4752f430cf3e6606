/* Stand-in for ZBar's SymbolSet (native QR scanner, not available here): the codes found by the last scan. */
package net.sourceforge.zbar;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The symbols of one scan, in the order found
 */
public class SymbolSet implements Iterable<Symbol> {
	private final List<Symbol> mSymbols;

	SymbolSet(List<Symbol> pSymbols) {
		mSymbols = Collections.unmodifiableList(pSymbols);
	}

	@Override
	public Iterator<Symbol> iterator() {
		return mSymbols.iterator();
	}
}
