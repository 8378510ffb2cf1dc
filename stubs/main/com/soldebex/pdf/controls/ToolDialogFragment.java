// Stand-in for the PDF SDK's base class of its tool dialogs, which this
// project lacks: a plain dialog fragment as wide as the screen.
package com.soldebex.pdf.controls;

import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class ToolDialogFragment extends DialogFragment {
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
