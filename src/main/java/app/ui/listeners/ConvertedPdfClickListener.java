package app.ui.listeners;

import android.view.View;

import app.checks.KotlinParamChecks;
import app.navigation.NavigationAction;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ConvertedPdfFragment;

/**
 * Navigates from the converted-PDF screen back to the main screen.
 */
public final class ConvertedPdfClickListener implements View.OnClickListener {
    public final ConvertedPdfFragment fragment;
    public ConvertedPdfClickListener(ConvertedPdfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ConvertedPdfFragment convertedPdfFragment = fragment;
        KotlinParamChecks.checkNotNullParameter(convertedPdfFragment, "this$0");
        NavigationAction action =
                new NavigationAction(R.id.navigateToMAinFromConvertedPdfFragment);
        // myView must already be set; a click before that raises the uninitialized-property error
        // instead of navigating.
        View view2 = convertedPdfFragment.myView;
        if (view2 != null) {
            androidx.activity.l_2.g(view2).k(action);
        } else {
            KotlinParamChecks.throwUninitializedPropertyAccessException("myView");
            throw null;
        }
    }
}
