/*
 * Reacts to each new signature list by loading previews for at most the first two files and
 * sending their paths to the dialog. When the list is empty it clears the dialog and dismisses it
 * instead. Previews load on the io scheduler, results arrive on the main thread, and the
 * subscription is added to the component's disposables.
 */
package com.soldebex.pdf.widget.preset.signature;

import androidx.lifecycle.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import signatures.SignatureFile;

public final class SignatureListObserver implements Observer<List<SignatureFile>> {
	public final SignaturePresetComponent component;
	private final int limit = 2;

	public SignatureListObserver(SignaturePresetComponent component) {
		this.component = component;
	}

	@Override
	public final void onChanged(List<SignatureFile> signatureFiles) {
		int size = signatureFiles.size();
		// subList is a view of the first entries: with 5 files it covers indices 0 and 1, and with
		// 1 file only index 0.
		List<SignatureFile> files = signatureFiles.subList(0, Math.min(size, limit));
		if (files.size() > 0) {
			List<String> paths = new ArrayList<>();
			Observable<File> previews = Single.just(files).flatMapObservable(new SignatureListMapper())
					.flatMapSingle(new PresetFileMapper(this))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
			// PathCollector fills paths as previews arrive and PresetRefreshTask reads the same
			// list afterwards, so both must share this one instance.
			component.disposables.add(
					previews.doFinally(new PresetRefreshTask(this, paths, size))
							.subscribe(new PathCollector(paths))
			);
		} else {
			// No signatures: clear the preset buttons and dismiss the view
			((SignatureSelectionDialogFragment) component.view).updatePresetFiles(new ArrayList<String>());
			component.dismissView();
		}
	}
}
