/*
 * Animates the main screen's content while the navigation drawer slides: the content shrinks
 * toward fragment.minScale and shifts sideways so it stays beside the drawer. Only onDrawerSlide
 * does work, and the open, close and state callbacks ignore their events. Each slide frame reads
 * fragment.binding four times, and any read that finds it null throws.
 */
package app.ui.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import app.databinding.MainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DrawerScaleListener implements DrawerLayout.DrawerListener {
    public final MainFragment fragment;

    public DrawerScaleListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    // Shrinks the content view and slides it along with the opening drawer
    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        // slideOffset runs from 0 (closed) to 1 (open), so the scale falls linearly from 1 to
        // minScale. For example, minScale 0.8 at offset 0.5 gives a reduction of 0.1 and a scale
        // of 0.9.
        float scaleReduction = (1 - this.fragment.minScale) * slideOffset;
        float scale = 1 - scaleReduction;
        MainBinding mainBinding = this.fragment.binding;
        if (mainBinding != null) {
            mainBinding.content.contentView.setScaleX(scale);
            MainBinding mainBinding2 = this.fragment.binding;
            if (mainBinding2 != null) {
                mainBinding2.content.contentView.setScaleY(scale);
                float drawerOffset = drawerView.getWidth() * slideOffset;
                MainBinding mainBinding3 = this.fragment.binding;
                if (mainBinding3 != null) {
                    // With the default pivot at the view's centre, scaling moves the left edge
                    // right by half the width lost, and subtracting that keeps the scaled left
                    // edge on the drawer's edge. For example, a 300 px drawer, 1000 px content,
                    // offset 0.5 and reduction 0.1 give 150 − 50 = 100 px.
                    float translationX = drawerOffset - ((mainBinding3.content.contentView.getWidth() * scaleReduction) / 2);
                    MainBinding mainBinding4 = this.fragment.binding;
                    if (mainBinding4 != null) {
                        mainBinding4.content.contentView.setTranslationX(translationX);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * State changes need no handling, because the slide callback alone drives the animation.
     */
    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public final void onDrawerOpened(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
    }

    @Override
    public final void onDrawerClosed(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
    }
}
