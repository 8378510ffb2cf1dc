/*
 * Maps each signature file to a Single that yields its preview File, built by a
 * SignaturePreviewSource from the file path. The context comes from the owning observer's
 * component.
 */
package com.soldebex.pdf.widget.preset.signature;

import android.content.Context;

import tortevan.SignaturePreviewSource;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import signatures.SignatureFile;

public final class PresetFileMapper implements Function<SignatureFile, Single<File>> {
	public final SignatureListObserver observer;

	public PresetFileMapper(SignatureListObserver signatureListObserver) {
		observer = signatureListObserver;
	}

	@Override
	public final Single<File> apply(SignatureFile signatureFile) {
		Context context = observer.component.context;
		String path = signatureFile.filePath;
		// The application context outlives the dialog, so the preview source does not hold the
		// view's context while it runs on the io scheduler.
		Context applicationContext = context.getApplicationContext();
		return Single.create(new SignaturePreviewSource(applicationContext, path));
	}
}
