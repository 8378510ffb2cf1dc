// Stand-in for the PDF SDK's base class of its tool dialogs (the SDK's short name kept), which this
// project lacks: a plain dialog fragment.
package com.soldebex.pdf.controls;

import androidx.fragment.app.DialogFragment;

public class v_2 extends DialogFragment {
}
