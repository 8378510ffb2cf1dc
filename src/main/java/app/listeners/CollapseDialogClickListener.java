package app.listeners;

import android.view.View;

import com.soldebex.pdf.controls.o2_2;

public final class CollapseDialogClickListener implements View.OnClickListener {
    public final o2_2 dialogController;

    @Override
    public final void onClick(View v) {
        // Same n1 call as ExpandDialogClickListener, but with false.
        o2_2.n1(dialogController, false);
    }

    public CollapseDialogClickListener(o2_2 dialogController) {
        this.dialogController = dialogController;
    }
}
