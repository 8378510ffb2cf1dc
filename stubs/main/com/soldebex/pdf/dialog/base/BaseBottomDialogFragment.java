// Stand-in for the PDF SDK's bottom-sheet dialog base, which this project lacks: a dialog fragment
// that shows its content layout in the dialog the subclass makes, along the bottom of the screen.
package com.soldebex.pdf.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public abstract class BaseBottomDialogFragment extends DialogFragment {
    /** The bounds of the view the sheet was opened from, in window coordinates. */
    protected Rect anchorBounds;

    public abstract String getFragmentTag();

    public abstract int getContentLayoutRes();

    public abstract Dialog createDialog(Context context);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(requireContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentLayoutRes(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Closes the sheet; the animation flag is not used here. */
    public void dismiss(boolean animate) {
        dismiss();
    }
}
