/*
 * Dialog built on BaseBottomDialogFragment that shows up to two signature presets, plus back,
 * manage and create controls, coloured from PresetBarTheme. onCreateView binds and styles the
 * views and wires their clicks. A preset click reads the current signature list through the
 * listener's owner, creates an annotation from the matching file and dismisses the dialog.
 * updatePresetFiles picks which preset slots show from the number of preview paths, and
 * setButtonVisibility reveals one control by its view id. Every click except back does nothing
 * until listener is set.
 */
package com.soldebex.pdf.widget.preset.signature;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import tortevan.DeviceUtils;

import app.ixleno.PresetBarTheme;
import app.ixleno.IxleNo;

import com.google.android.material.button.MaterialButton;
import com.soldebex.pdf.dialog.base.BaseBottomDialogFragment;
import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.widget.preset.component.view.PresetSingleButton;

import java.io.File;
import java.util.List;

import signatures.SignatureFile;

public final class SignatureSelectionDialogFragment extends BaseBottomDialogFragment implements SignatureView {

	/**
	 * The class name doubles as the fragment tag returned by getFragmentTag.
	 */
	public static final String TAG = SignatureSelectionDialogFragment.class.getName();

	public interface SignatureSelectionListener {
	}

	public PresetBarTheme theme;
	public PresetSingleButton firstButton, secondButton;
	public AppCompatImageView backButton;
	public MaterialButton manageButton, createButton;
	public TextView additionalSignatureView;

	public final FragmentManager fragmentManager;
	/**
	 * Stays null until a caller assigns it; each click handler that uses it casts it to
	 * IxleNo.SelectionHandler, so an assigned listener must be of that type.
	 */
	public SignatureSelectionListener listener = null;

	public SignatureSelectionDialogFragment(FragmentManager manager) {
		fragmentManager = manager;
	}

	@Override
	public final String getFragmentTag() {
		return TAG;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View view = super.onCreateView(layoutInflater, viewGroup, bundle);

		// theme must be assigned here, before the styleButton calls further down read it.
		theme = PresetBarTheme.fromContext(view.getContext());

		// find views
		View contentBackground = view.findViewById(R.id.content_background);
		firstButton = view.findViewById(R.id.first_sig);
		secondButton = view.findViewById(R.id.second_sig);
		backButton = view.findViewById(R.id.back_button);
		manageButton = view.findViewById(R.id.manage_button);
		createButton = view.findViewById(R.id.create_button);
		additionalSignatureView = view.findViewById(R.id.additional_signature);

		// all selectable and no arrow icon
		firstButton.setArrowIconVisible(false);
		firstButton.setSelectable(true);
		secondButton.setArrowIconVisible(false);
		secondButton.setSelectable(true);

		// setup listeners
		firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					IxleNo.SelectionHandler handler = (IxleNo.SelectionHandler) listener;
					// The style and the signature list must both be present, because the new
					// annotation needs the style key and a file path.
					if (handler.owner.styleHolder.getStyle() != null && handler.owner.signatureViewModel.getSignatures() != null) {
						String styleKey = handler.owner.styleHolder.getStyle().getStyleKey();
						List<SignatureFile> signatures = handler.owner.signatureViewModel.getSignatures();
						// The first slot uses index 0, so nothing happens when the list is empty.
						if (signatures.size() > 0) {
							IxleNo.createAnnot(handler.owner, handler.context, 1002, signatures.get(0).filePath, styleKey, 0);
							handler.owner.presetComponent.dismissView();
						}
					}
				}
			}
		});

		secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					IxleNo.SelectionHandler handler = (IxleNo.SelectionHandler) listener;
					if (handler.owner.styleHolder.getStyle() != null && handler.owner.signatureViewModel.getSignatures() != null) {
						String styleKey = handler.owner.styleHolder.getStyle().getStyleKey();
						List<SignatureFile> signatures = handler.owner.signatureViewModel.getSignatures();
						// With fewer than two signatures the second slot opens the signature
						// dialog instead, passing false as the manage button does.
						if (signatures.size() > 1) {
							IxleNo.createAnnot(handler.owner, handler.context, 1002, signatures.get(1).filePath, styleKey, 0);
							handler.owner.presetComponent.dismissView();
						} else {
							handler.showSignatureDialog(false);
						}
					}
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back closes the dialog even when no listener is set.
				dismiss(true);
			}
		});

		manageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					((IxleNo.SelectionHandler) listener).showSignatureDialog(false);
				}
			}
		});

		// Create and the additional signature entry both open the signature dialog with true,
		// unlike manage, which passes false.
		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					((IxleNo.SelectionHandler) listener).showSignatureDialog(true);
				}
			}
		});

		additionalSignatureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					((IxleNo.SelectionHandler) listener).showSignatureDialog(true);
				}
			}
		});

		// styles
		contentBackground.setBackgroundColor(theme.backgroundColor);
		// styleButton reads theme, so these calls must come after theme is assigned above.
		styleButton(firstButton);
		styleButton(secondButton);

		backButton.setColorFilter(theme.iconColor);
		DeviceUtils.tintCompoundDrawables(additionalSignatureView, theme.iconColor);
		additionalSignatureView.setTextColor(theme.iconColor);
		manageButton.setTextColor(theme.accentColor);
		manageButton.setStrokeColor(ColorStateList.valueOf(theme.accentColor));
		createButton.setTextColor(theme.backgroundColor);
		createButton.setBackgroundColor(theme.accentColor);

		return view;
	}

	@Override
	public final int getContentLayoutRes() {
		return R.layout.preset_signature_content;
	}

	public final void updatePresetFiles(List<String> paths) {
		// Example: paths [a, b, c] show a and b and hide the extra entry. [a] shows a only, and []
		// hides both slots; in both cases the additional signature entry shows.
		if (paths.size() >= 2) {
			// Update signature file paths
			String firstPath = paths.get(0);
			String secondPath = paths.get(1);
			firstButton.setPresetFile(new File(firstPath));
			secondButton.setPresetFile(new File(secondPath));

			// Show both buttons and hide the additional signature entry
			firstButton.setVisibility(View.VISIBLE);
			secondButton.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the entry's layout space, whereas the other branch uses GONE for the
			// buttons, which frees their space.
			additionalSignatureView.setVisibility(View.INVISIBLE);
		} else {
			if (paths.size() == 1) {
				// Update signature file path for first signature preset button
				String firstPath = paths.get(0);
				firstButton.setPresetFile(new File(firstPath));
				firstButton.setVisibility(View.VISIBLE);
			} else {
				firstButton.setVisibility(View.GONE);
			}

			// Hide second button
			secondButton.setVisibility(View.GONE);
			additionalSignatureView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final Dialog createDialog(Context context) {
		return new Dialog(context, R.style.SignatureSelectionDialogStyle) {
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				// After the dialog's default back handling, the fragment's own dismiss(true) also
				// runs.
				SignatureSelectionDialogFragment.this.dismiss(true);
			}
		};
	}

	/**
	 * Reads theme, so call it only after onCreateView has assigned theme.
	 */
	public final void styleButton(PresetSingleButton button) {
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setIconColor(theme.iconColor);
		button.setExpandStyleIconColor(theme.expandIconColor);
		button.setSelectedIconColor(theme.selectedIconColor);
		button.setDisabledIconColor(theme.disabledIconColor);
		button.setSelectedBackgroundColor(theme.selectedBackgroundColor);
		button.setClientBackgroundColor(theme.backgroundColor);
		button.setEmptyState(R.string.tools_qm_new_signature);
	}

	/**
	 * Stores the view's window-relative rectangle in anchorBounds; a 100×40 view at (20, 300)
	 * gives Rect(20, 300, 120, 340). A null view clears anchorBounds.
	 */
	public final void storeViewBounds(View view) {
		if (view != null) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			anchorBounds = new Rect(location[0], location[1], location[0] + view.getWidth(),
					location[1] + view.getHeight());
		} else {
			anchorBounds = null;
		}
	}

	/**
	 * Looks up the field for the given view id and makes it visible. Unknown ids return without
	 * change, and this method never hides a view.
	 */
	public final void setButtonVisibility(int buttonId) {
		View button;
		if (buttonId == R.id.first_sig) {
			button = firstButton;
		} else if (buttonId == R.id.second_sig) {
			button = secondButton;
		} else if (buttonId == R.id.back_button) {
			button = backButton;
		} else if (buttonId == R.id.manage_button) {
			button = manageButton;
		} else if (buttonId == R.id.create_button) {
			button = createButton;
		} else if (buttonId == R.id.additional_signature) {
			button = additionalSignatureView;
		} else {
			return;
		}
		button.setVisibility(View.VISIBLE);
	}
}
