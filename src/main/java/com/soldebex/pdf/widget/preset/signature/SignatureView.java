/*
 * Marker interface with no members, implemented by the selection dialog fragment.
 */
package com.soldebex.pdf.widget.preset.signature;

public interface SignatureView {
}
