/*
 * Toggles the main screen's start-side drawer on click: an open drawer is closed, and otherwise
 * the drawer is opened. The fragment's binding is read again before each step, and any null read
 * throws UninitializedPropertyAccessException.
 */
package app.ui.listeners;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import app.databinding.MainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DrawerToggleClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public DrawerToggleClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
        MainBinding mainBinding = mainFragment.binding;
        if (mainBinding != null) {
            DrawerLayout drawerLayout = mainBinding.drawerLayout;
            // Gravity.START resolves to left or right by layout direction, so the toggle follows
            // right-to-left layouts.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                MainBinding mainBinding2 = mainFragment.binding;
                if (mainBinding2 != null) {
                    // closeDrawers closes every open drawer, not only the start one. The early
                    // return skips the open branch.
                    mainBinding2.drawerLayout.closeDrawers();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            MainBinding mainBinding3 = mainFragment.binding;
            if (mainBinding3 != null) {
                DrawerLayout drawerLayout2 = mainBinding3.drawerLayout;
                // A layout with no START child reaches openDrawer's IllegalArgumentException on
                // every click.
                drawerLayout2.openDrawer(Gravity.START);
                return;
            }
            // Reached when binding turns null between the two reads. The Kotlin helper always
            // throws.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
