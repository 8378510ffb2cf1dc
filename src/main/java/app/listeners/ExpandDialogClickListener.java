package app.listeners;

import android.view.View;

import com.soldebex.pdf.controls.o2_2;

public final class ExpandDialogClickListener implements View.OnClickListener {
    public final o2_2 dialogController;

    @Override
    public final void onClick(View v) {
        // Same n1 call as CollapseDialogClickListener, but with true.
        o2_2.n1(this.dialogController, true);
    }

    public ExpandDialogClickListener(o2_2 dialogController) {
        this.dialogController = dialogController;
    }
}
