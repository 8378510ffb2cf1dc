/*
 * Emits the stored signatures as one list, sorted newest first, when subscribed. Each File from
 * SignatureStorage becomes a SignatureFile holding its absolute path and last-modified time.
 */
package com.soldebex.pdf.widget.preset.signature;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import android.content.Context;

import tortevan.SignatureStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import signatures.SignatureFile;

public final class SignatureFileLoader implements SingleOnSubscribe<List<SignatureFile>> {
	public final Context context;

	public SignatureFileLoader(Context context) {
		this.context = context;
	}

	@Override
	public final void subscribe(SingleEmitter<List<SignatureFile>> emitter) {
		try {
			File[] signatureFiles = SignatureStorage.Store.INSTANCE.getFiles(context);
			List<SignatureFile> files = new ArrayList<>();
			for (File file : signatureFiles) {
				files.add(new SignatureFile(file.getAbsolutePath(), file.lastModified()));
			}
			Collections.sort(files, new ModifiedTimeComparator());
			emitter.onSuccess(files);
		} catch (Exception e) {
			// Any failure while listing or sorting becomes one error with a fixed message; the
			// original cause is not attached.
			emitter.onError(new Exception("Could not retrieve signatures"));
		}
	}
}
