/*
 * Holds the context, view model, lifecycle owner and view that the signature preset classes reach
 * through, plus one CompositeDisposable they all add to. The constructor registers its lifecycle
 * observer on the owner at once.
 */
package com.soldebex.pdf.widget.preset.signature;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Binds the signature view to its view model and runs disposables.dispose() when the owner reaches
 * ON_DESTROY.
 */
public final class SignaturePresetComponent {
	public final Context context;
	public final SignatureViewModel viewModel;
	public final LifecycleOwner owner;
	public final SignatureView view;
	/**
	 * Once this is disposed at ON_DESTROY, anything added later is disposed right away, so no new
	 * preview load runs after that point.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();

	public SignaturePresetComponent(LifecycleOwner owner, SignatureViewModel signatureViewModel, SignatureView signatureView, Context context) {
		this.context = context;
		viewModel = signatureViewModel;
		this.owner = owner;
		view = signatureView;

		owner.getLifecycle().addObserver(new LifecycleEventObserver() {
			@Override
			public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
				// Cancel if the user is leaving
				if (event == Lifecycle.Event.ON_DESTROY) {
					disposables.dispose();
				}
			}
		});
	}

	/**
	 * Used when the signature list turns empty and after a preset creates an annotation; it
	 * requires view to be a SignatureSelectionDialogFragment.
	 */
	public final void dismissView() {
		((SignatureSelectionDialogFragment) view).dismiss(true);
	}
}
