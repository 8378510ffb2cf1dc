/*
 * Builds a preset bar inside a given parent view and drives it. The constructor inflates the
 * layout, creates four checkable icons themed from PresetBarTheme plus a single button, and wires
 * the close control. Taps go to every listener in itemClickListeners, presetButtonListeners or
 * closeListeners, which callers fill. hideBar and showBar slide the bar by its own height and
 * switch its visibility. setSingleButtonMode swaps the icon row for the single button.
 * updateColors re-themes the bar on tablets and large screens according to expanded.
 */
package preset.toolbar;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.widget.preset.component.view.PresetSingleButton;

import colors.ThemeColors;
import tortevan.DeviceUtils;
import app.ixleno.PresetBarTheme;

import java.util.ArrayList;

public class PresetToolbar {

    /**
     * Theme colours read once from the parent's context. updateColors reuses them but never
     * re-reads them.
     */
    public final PresetBarTheme style;

    public ViewGroup parentView;
    /**
     * The inflated bar container that hideBar and showBar move and hide.
     */
    public ViewGroup barView;
    /**
     * Holds the four icon frames in normal mode and is emptied in single-button mode.
     */
    public LinearLayout buttonContainer;
    /**
     * Holds only the single button, and only while single-button mode is on.
     */
    public FrameLayout overlayContainer;
    public FrameLayout closeContainer;

    /**
     * Only updateColors reads this flag, to choose between the main and secondary background.
     * Nothing in this class sets it.
     */
    public boolean expanded;

    /**
     * Callers fill these lists, and taps walk them in insertion order. A listener added twice
     * fires twice.
     */
    public final ArrayList<ItemClickListener> itemClickListeners = new ArrayList<>();
    public final ArrayList<CloseButtonListener> closeListeners = new ArrayList<>();
    public final ArrayList<PresetButtonListener> presetButtonListeners = new ArrayList<>();

    public final ArrayList<PresetIcon> presetIcons = new ArrayList<>();
    /**
     * The icon frames are kept here as well, so setSingleButtonMode can add them back after
     * removeAllViews has emptied the row.
     */
    public final ArrayList<FrameLayout> iconContainers = new ArrayList<>();

    public PresetSingleButton singleButton;

    public PresetToolbar(ViewGroup parentView) {
        Context context = parentView.getContext();
        this.style = PresetBarTheme.fromContext(context);

        this.parentView = parentView;

        // With attachToRoot set to true, the layout becomes a child of parentView, so the
        // findViewById calls below search it there.
        LayoutInflater.from(parentView.getContext()).inflate(R.layout.toolbar_preset_bar, parentView, true);

        this.barView = parentView.findViewById(R.id.preset_bar_container);
        barView.setBackgroundColor(style.backgroundColor);

        this.buttonContainer = parentView.findViewById(R.id.preset_button_container);
        this.overlayContainer = parentView.findViewById(R.id.overlay_container);

        // Hides the bar straight away if it is visible after inflation. Before the first layout
        // pass its height is 0, so the offset set here is 0 as well, and a later showBar still
        // sees a bar that is not VISIBLE.
        hideBar(false);

        // Exactly four icons are made. The index i given to each click listener equals the icon's
        // place in presetIcons and iconContainers.
        for (int i = 0; i < 4; ++i) {
            PresetIcon icon = new PresetIcon(parentView.getContext());
            icon.setIconColor(style.iconColor);
            icon.setExpandStyleIconColor(style.expandIconColor);
            icon.setSelectedIconColor(style.selectedIconColor);
            icon.setDisabledIconColor(style.disabledIconColor);
            icon.setSelectedBackgroundColor(style.selectedBackgroundColor);
            icon.setClientBackgroundColor(style.backgroundColor);
            // On tablets and large screens the icons take the secondary theme background and the
            // matching selected colour, replacing the two values set above.
            if (DeviceUtils.isTablet(context) || DeviceUtils.isLargeScreen(context)) {
                ThemeColors colors = ThemeColors.fromContext(context);
                icon.setClientBackgroundColor(colors.secondaryBackgroundColor);
                icon.setSelectedBackgroundColor(style.selectedBackgroundSecondaryColor);
            }
            icon.setCheckable(true);
            icon.setAlwaysShowIconHighlightColor(true);
            icon.setOnClickListener(new PresetIconClickListener(this, i));
            icon.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            FrameLayout iconContainer = new FrameLayout(parentView.getContext());
            // Each frame has weight 1, which spreads the four icons evenly across the row.
            iconContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            iconContainer.addView(icon);
            iconContainers.add(iconContainer);
            buttonContainer.addView(iconContainer);
            presetIcons.add(icon);
        }

        // The single button is created here but is attached only by setSingleButtonMode(true).
        this.singleButton = new PresetSingleButton(parentView.getContext());
        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (PresetButtonListener listener : presetButtonListeners) {
                    listener.onPresetButtonTapped();
                }
            }
        });
        singleButton.setBackgroundColor(style.selectedBackgroundColor);
        singleButton.setIconColor(style.iconColor);
        singleButton.setTextColor(style.accentColor);
        singleButton.setExpandStyleIconColor(style.selectedIconColor);

        // The close control comes from the inflated layout, and its taps go to every entry in
        // closeListeners.
        this.closeContainer = parentView.findViewById(R.id.close_container);
        AppCompatImageView closeIcon = closeContainer.findViewById(R.id.close);
        closeIcon.setColorFilter(style.iconColor);
        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (CloseButtonListener listener : closeListeners) {
                    listener.onCloseButtonTapped();
                }
            }
        });
    }

    final public Context getContext() {
        return parentView.getContext();
    }

    public final void hideBar(boolean animated) {
        // Cancelling first fires the running animation's cancel callback. A cancelled show sets
        // VISIBLE, so hiding continues below. A cancelled hide sets INVISIBLE, so the check below
        // returns and the bar stays hidden where it stopped.
        barView.animate().cancel();
        if (barView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (animated) {
            // Slides down by the bar's height over 100 ms, speeding up as it goes. For a 56 px bar
            // it ends at translationY 56. INVISIBLE rather than GONE keeps the bar's space in the
            // layout.
            barView.animate().translationY(barView.getHeight())
                    .setDuration(100)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            barView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            barView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        } else {
            // Without animation the offset and INVISIBLE state apply at once.
            barView.setTranslationY(barView.getHeight());
            barView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The reverse of hideBar: the bar slides back up into place (or is put there at once).
     */
    public final void showBar(boolean animated) {
        // Cancelling first lets a running hide's listener set INVISIBLE, so the check below sees a
        // hidden bar and shows it again. A visible bar at offset 0 needs nothing, but a visible
        // bar that is still partly offset is moved back.
        barView.animate().cancel();
        if (barView.getVisibility() == View.VISIBLE && barView.getTranslationY() == 0) {
            return;
        }
        if (animated) {
            // Slides back to offset 0 over 100 ms, slowing at the end. PresetBarAnimatorListener
            // makes the bar visible when the slide starts, so it is seen while it moves.
            barView.animate().translationY(0)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new PresetBarAnimatorListener(this));
        } else {
            barView.setTranslationY(0);
            barView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps which container is shown. In single-button mode the icon frames leave the row and the
     * single button sits alone in the overlay. Leaving the mode empties the overlay and adds the
     * four frames back in their original order. Both branches clear their containers first, so
     * repeated calls never add a view twice.
     */
    public final void setSingleButtonMode(boolean singleButtonMode) {
        if (singleButtonMode) {
            buttonContainer.setVisibility(View.GONE);
            buttonContainer.removeAllViews();
            overlayContainer.setVisibility(View.VISIBLE);
            overlayContainer.removeAllViews();
            overlayContainer.addView(singleButton);
            Context context = singleButton.getContext();
            // After addView into the FrameLayout overlay, the button's params are FrameLayout
            // params, which is what this cast needs.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) singleButton.getLayoutParams();
            if (DeviceUtils.isLargeScreen(getContext()) || DeviceUtils.isTablet(getContext())) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                // Phones get 16 dp side margins and 8 dp top and bottom margins, which is 32 px
                // and 16 px at density 2.0. Tablets and large screens get no margins.
                int hMargin = (int) DeviceUtils.dpToPx(context, 16);
                int vMargin = (int) DeviceUtils.dpToPx(context, 8);
                layoutParams.setMargins(hMargin, vMargin, hMargin, vMargin);
            }
            // The button is 40 dp high, for example 80 px at density 2.0.
            layoutParams.height = (int) DeviceUtils.dpToPx(context, 40);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            overlayContainer.setVisibility(View.GONE);
            buttonContainer.removeAllViews();
            overlayContainer.removeAllViews();
            for (View container : iconContainers) {
                buttonContainer.addView(container);
            }
        }
    }

    /**
     * Only tablets and large screens are re-themed, and on phones the constructor's colours stay.
     * The theme colours are read from the context again on every call, while style keeps its
     * constructor values.
     */
    final public void updateColors() {
        Context context = getContext();
        if (DeviceUtils.isTablet(context) || DeviceUtils.isLargeScreen(context)) {
            ThemeColors colors = ThemeColors.fromContext(context);
            if (expanded) {
                // change to background
                barView.setBackgroundColor(colors.backgroundColor);
                for (PresetIcon icon : presetIcons) {
                    icon.setClientBackgroundColor(colors.backgroundColor);
                    icon.setSelectedBackgroundColor(style.selectedBackgroundColor);
                }
            } else {
                // change to secondary background
                barView.setBackgroundColor(colors.secondaryBackgroundColor);
                for (PresetIcon icon : presetIcons) {
                    icon.setClientBackgroundColor(colors.secondaryBackgroundColor);
                    icon.setSelectedBackgroundColor(style.selectedBackgroundSecondaryColor);
                }
            }
        }
    }

    /**
     * itemIndex is the tapped icon's position, 0 to 3.
     */
    public interface ItemClickListener {
        void onItemClicked(int itemIndex);
    }

    public interface PresetButtonListener {
        void onPresetButtonTapped();
    }

    public interface CloseButtonListener {
        void onCloseButtonTapped();
    }
}
