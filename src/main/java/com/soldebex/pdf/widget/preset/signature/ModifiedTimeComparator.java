/*
 * Comparator over SignatureFile lastModified values that negates Long.compare to reverse the
 * natural order.
 */
package com.soldebex.pdf.widget.preset.signature;

import java.util.Comparator;

import signatures.SignatureFile;

// Orders signature files from newest to oldest
public final class ModifiedTimeComparator implements Comparator<SignatureFile> {
	@Override
	public final int compare(SignatureFile first, SignatureFile second) {
		// Example: lastModified values 200 and 100 give -(1) = -1, so the file with 200 sorts
		// first.
		return -Long.compare(first.lastModified, second.lastModified);
	}
}
