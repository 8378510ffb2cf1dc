package com.soldebex.pdf.widget.preset.signature;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import signatures.SignatureFile;

/** Emits the signature files of a list one by one. */
public final class SignatureListMapper implements Function<List<SignatureFile>, ObservableSource<SignatureFile>> {
	@Override
	public ObservableSource<SignatureFile> apply(List<SignatureFile> signatureFiles) {
		return Observable.fromIterable(signatureFiles);
	}
}
