package com.soldebex.pdf.widget.preset.signature;

import java.io.File;
import java.util.List;

/**
 * Appends each file's absolute path to a list owned by the caller, in the order the files arrive.
 */
public final class PathCollector implements ee.b_2<File> {
	public final List<String> paths;

	public PathCollector(List<String> paths) {
		this.paths = paths;
	}

	@Override
	public final void accept(File file) {
		paths.add(file.getAbsolutePath());
	}
}
