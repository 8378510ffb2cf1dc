/*
 * Runs as the doFinally step of the preview pipeline and hands the collected preview paths to the
 * dialog's updatePresetFiles. It then reveals the create button. doFinally fires on completion, on
 * error and on disposal alike.
 */
package com.soldebex.pdf.widget.preset.signature;

import com.soldebex.pdf.tools.R;

import java.util.List;

import io.reactivex.functions.Action;

public final class PresetRefreshTask implements Action {
	public final SignatureListObserver observer;
	public final List<String> signatures;

	public PresetRefreshTask(SignatureListObserver signatureListObserver, List<String> list, int size) {
		observer = signatureListObserver;
		signatures = list;
	}

	@Override
	public final void run() {
		((SignatureSelectionDialogFragment) observer.component.view).updatePresetFiles(signatures);
		((SignatureSelectionDialogFragment) observer.component.view).setButtonVisibility(R.id.create_button);
	}
}
