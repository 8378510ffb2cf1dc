/*
 * Rx consumer that appends each emitted file's absolute path to the list it was given; the caller
 * keeps that list and reads it once the stream ends.
 */
package com.soldebex.pdf.widget.preset.signature;

import java.io.File;
import java.util.List;

import io.reactivex.functions.Consumer;

public final class PathCollector implements Consumer<File> {
	public final List<String> paths;

	public PathCollector(List<String> paths) {
		this.paths = paths;
	}

	@Override
	public final void accept(File file) {
		paths.add(file.getAbsolutePath());
	}
}
