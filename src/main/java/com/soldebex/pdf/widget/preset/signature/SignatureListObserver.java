package com.soldebex.pdf.widget.preset.signature;

import androidx.lifecycle.w_2;

import java.util.ArrayList;
import java.util.List;

import signatures.SignatureFile;

public final class SignatureListObserver implements w_2<List<SignatureFile>> {
	public final SignaturePresetComponent component;
	/**
	 * The preset bar has room for two signatures only.
	 */
	private final int limit = 2;

	public SignatureListObserver(SignaturePresetComponent component) {
		this.component = component;
	}

	@Override
	public final void onChanged(List<SignatureFile> signatureFiles) {
		int size = signatureFiles.size();
		// For 5 files this keeps indexes 0 and 1, and for 1 file only index 0. subList is a view,
		// so the source list must not change while it is in use.
		List<SignatureFile> files = signatureFiles.subList(0, Math.min(size, limit));
		if (files.size() > 0) {
			List<String> paths = new ArrayList<>();
			ae.c_2 previews = new le.i_2<>(
					new ke.a_2<>(ae.i_2.g(files), new SignatureListMapper()),
					new PresetFileMapper(this))
					.i(se.a_2.b)
					.e(be.a_2.a());
			// paths is shared: PathCollector appends to it and PresetRefreshTask passes that same
			// list to the view.
			component.disposables.a(
					new le.d_2<>(previews, new PresetRefreshTask(this, paths, size))
							.f(new PathCollector(paths))
			);
		} else {
			// No signatures: clear the preset buttons and dismiss the view
			((SignatureSelectionDialogFragment) component.view).updatePresetFiles(new ArrayList<String>());
			component.dismissView();
		}
	}
}
