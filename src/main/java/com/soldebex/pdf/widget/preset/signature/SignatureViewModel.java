package com.soldebex.pdf.widget.preset.signature;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.v_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import signatures.SignatureFile;

public final class SignatureViewModel extends androidx.lifecycle.b_2 {
	public final v_2<List<SignatureFile>> signatures = new v_2<>(new ArrayList<SignatureFile>());
	public ce.a_2 disposables = new ce.a_2();

	public SignatureViewModel(Application application) {
		super(application);
		// Loading starts at construction with no callback, so results reach only the signatures
		// holder.
		loadSignatures(application, null);
	}

	@Override
	public final void c() {
		disposables.d();
	}

	public final void loadSignatures(Context context, final ee.b_2<List<SignatureFile>> callback) {
		ae.i_2 signatureSource = new me.b_2<>(new SignatureFileLoader(context.getApplicationContext()))
				.l(se.a_2.b)
				.h(be.a_2.a());
		ie.e<List<SignatureFile>> observer = new ie.e<>(
				new ee.b_2<List<SignatureFile>>() {
					@Override
					public void accept(List<SignatureFile> signatureFiles) {
						// The holder gets the mutable list, while the callback gets a read-only
						// view of that same list.
						signatures.m(signatureFiles);
						if (callback != null) {
							// Pass an unmodifiable view of the signature list
							callback.accept(Collections.unmodifiableList(signatureFiles));
						}
					}
				}, new ErrorLogger());
		signatureSource.b(observer);
		disposables.a(observer);
	}

	public final List<SignatureFile> getSignatures() {
		return signatures.d();
	}
}
