/*
 * A click on the converted-PDF screen's back control navigates to the main screen. The
 * NavController is found from the fragment's stored view, and a fixed action id is used.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.ActionOnlyNavDirections;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ConvertedPdfFragment;

public final class ConvertedPdfBackClickListener implements View.OnClickListener {
    public final ConvertedPdfFragment fragment;
    public ConvertedPdfBackClickListener(ConvertedPdfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ConvertedPdfFragment convertedPdfFragment = fragment;
        Intrinsics.checkNotNullParameter(convertedPdfFragment, "convertedPdfFragment");
        ActionOnlyNavDirections action =
                new ActionOnlyNavDirections(R.id.navigateToMAinFromConvertedPdfFragment);
        // The clicked view is not used. The lookup goes through the fragment's myView, which must
        // be set by then or an UninitializedPropertyAccessException is thrown.
        View myView = convertedPdfFragment.myView;
        if (myView != null) {
            Navigation.findNavController(myView).navigate(action);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("myView");
            throw null;
        }
    }
}
