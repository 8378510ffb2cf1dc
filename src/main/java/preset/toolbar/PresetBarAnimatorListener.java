/*
 * Keeps the preset bar visible while showBar's slide-in animation runs. The bar is made visible
 * when the animation starts, and again if it is cancelled. Because of that, a show cut short by
 * hideBar leaves the bar VISIBLE, and hideBar then goes on to hide it.
 */
package preset.toolbar;

import android.animation.Animator;
import android.view.View;

public final class PresetBarAnimatorListener implements Animator.AnimatorListener {

    public final PresetToolbar toolbar;

    public PresetBarAnimatorListener(PresetToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.toolbar.barView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.toolbar.barView.setVisibility(View.VISIBLE);
    }
}
