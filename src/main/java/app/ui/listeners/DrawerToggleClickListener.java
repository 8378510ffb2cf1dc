package app.ui.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import app.databinding.MainBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens or closes the START drawer. binding is read again before each step, and each read is
 * null-checked.
 */
public final class DrawerToggleClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public DrawerToggleClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        int initialIndex = MainFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        MainBinding mainBinding = mainFragment.binding;
        if (mainBinding != null) {
            DrawerLayout drawerLayout = mainBinding.drawerLayout;
            // 8388611 is Gravity.START
            View drawerView = drawerLayout.e(8388611);
            // A missing START view makes this false and falls through to the open branch, which
            // then throws.
            if (drawerView != null ? drawerLayout.m(drawerView) : false) {
                MainBinding mainBinding2 = mainFragment.binding;
                if (mainBinding2 != null) {
                    // Returns here, so the open branch below never runs after this call.
                    mainBinding2.drawerLayout.b();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            MainBinding mainBinding3 = mainFragment.binding;
            if (mainBinding3 != null) {
                DrawerLayout drawerLayout2 = mainBinding3.drawerLayout;
                // START is looked up again rather than reusing drawerView.
                View drawerView2 = drawerLayout2.e(8388611);
                if (drawerView2 != null) {
                    drawerLayout2.o(drawerView2);
                    return;
                }
                // A layout with no START child reaches this IllegalArgumentException on every
                // click.
                StringBuilder message = new StringBuilder("No drawer view found with gravity ");
                message.append(DrawerLayout.j(8388611));
                throw new IllegalArgumentException(message.toString());
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
