/*
 * Rx error consumer that wraps each incoming throwable in a new Exception and passes it to the
 * shared Logger instance.
 */
package com.soldebex.pdf.widget.preset.signature;

import io.reactivex.functions.Consumer;
import tortevan.Logger;

public final class ErrorLogger implements Consumer<Throwable> {
	@Override
	public final void accept(Throwable throwable) {
		Logger.getInstance().logException(new Exception(throwable));
	}
}
