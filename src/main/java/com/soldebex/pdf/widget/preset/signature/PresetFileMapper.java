package com.soldebex.pdf.widget.preset.signature;

import android.content.Context;

import tortevan.SignaturePreviewSource;

import java.io.File;

import signatures.SignatureFile;

/**
 * Turns each signature file into a preview file source built from its stored path.
 */
public final class PresetFileMapper implements ee.c_2<SignatureFile, ae.i_2<File>> {
	public final SignatureListObserver observer;

	public PresetFileMapper(SignatureListObserver signatureListObserver) {
		observer = signatureListObserver;
	}

	@Override
	public final ae.i_2<File> apply(SignatureFile signatureFile) {
		Context context = observer.component.context;
		String path = signatureFile.filePath;
		// Only the application context reaches the preview source, so it holds no reference to the
		// component's own context.
		Context applicationContext = context.getApplicationContext();
		return ae.i_2.e(new SignaturePreviewSource(applicationContext, path));
	}
}
