package com.soldebex.pdf.widget.preset.signature;

import ae.j_2;
import ae.l_2;

import android.content.Context;

import tortevan.SignatureStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import signatures.SignatureFile;

public final class SignatureFileLoader implements l_2<List<SignatureFile>> {
	public final Context context;

	public SignatureFileLoader(Context context) {
		this.context = context;
	}

	@Override
	public final void b(j_2<List<SignatureFile>> emitter) {
		// Any failure, including a failed listing, is reported as one generic error with the
		// original exception not attached.
		try {
			File[] signatureFiles = SignatureStore.Holder.INSTANCE.getSignatureFiles(context);
			List<SignatureFile> files = new ArrayList<>();
			for (File file : signatureFiles) {
				files.add(new SignatureFile(file.getAbsolutePath(), file.lastModified()));
			}
			// Newest first, so index 0 is the most recently modified signature file.
			Collections.sort(files, new ModifiedTimeComparator());
			((me.b_2.a_2) emitter).b(files);
		} catch (Exception e) {
			((me.b_2.a_2) emitter).c(new Exception("Could not retrieve signatures"));
		}
	}
}
