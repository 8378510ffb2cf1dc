package com.soldebex.pdf.widget.preset.signature;

import android.content.Context;

import androidx.lifecycle.j_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.o_2;

/**
 * Binds the signature view to its view model and runs disposables.d() when the owner reaches
 * ON_DESTROY.
 */
public final class SignaturePresetComponent {
	public final Context context;
	public final SignatureViewModel viewModel;
	public final o_2 owner;
	public final SignatureView view;
	public final ce.a_2 disposables = new ce.a_2();

	/**
	 * owner must be an androidx.fragment.app.o_2, or the cast below throws ClassCastException.
	 */
	public SignaturePresetComponent(o_2 owner, SignatureViewModel signatureViewModel, SignatureView signatureView, Context context) {
		this.context = context;
		viewModel = signatureViewModel;
		this.owner = owner;
		view = signatureView;

		((androidx.fragment.app.o_2) owner).j0.a(new m_2() {
			@Override
			public final void f(o_2 source, j_2.b_2 event) {
				// Cancel if the user is leaving
				if (event == j_2.b_2.ON_DESTROY) {
					disposables.d();
				}
			}
		});
	}

	/**
	 * view must be a SignatureSelectionDialogFragment; any other SignatureView fails this cast.
	 */
	public final void dismissView() {
		((SignatureSelectionDialogFragment) view).dismiss(true);
	}
}
