/*
 * Lets the user build or edit a custom rubber stamp from text, optional date and time switches,
 * one of three shapes and a color swatch, with a live rendered preview. newInstance packs the
 * palette and an edit index into the arguments. onViewCreated binds the views, wires the four
 * listener classes and, in edit mode, loads the stored stamp into the controls. Every listener
 * change goes to updatePreview, which rebuilds a CustomStamp from the shared public fields,
 * renders it off the main thread and receives the bitmap in onFinished. Saving builds the same
 * stamp and hands it to SaveStampTask, which renders, stores and reports it through StampCallback
 * while the dialog dismisses itself at once.
 */
package app.stamp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.controls.ToolDialogFragment;
import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.widget.recyclerview.SimpleRecyclerView;
import com.soldebex.pdf.widget.toolbar.component.view.ActionButton;
import com.soldebex.sdf.Obj;

import java.lang.ref.WeakReference;

import adapter.StampColorAdapter;
import helper.ItemSelectHelper;
import listener.StampCallback;
import model.CustomStamp;
import model.StampAppearance;
import app.tasks.StampRenderTask;
import tortevan.ContextAsyncTask;
import tortevan.DeviceUtils;
import tortevan.Logger;

public class CreateStampDialogFragment extends ToolDialogFragment
        implements StampRenderTask.RenderListener {

    public static final String TAG = CreateStampDialogFragment.class.getName();

    private static final String STAMP_APPEARANCES = "custom_stamp_appearances";
    /**
     * Argument key for the index of the stored stamp to edit; a negative value, or an absent key
     * (read with default -1), means a new stamp is created.
     */
    private static final String EDIT_INDEX = "edit_index";
    /**
     * The shapes that StampShapeClickListener sets.
     */
    static final int SHAPE_LEFT_POINTING = 1;
    static final int SHAPE_RIGHT_POINTING = 2;
    static final int SHAPE_ROUNDED_RECT = 3;

    /**
     * Receives the created or updated bitmap; when it is null, the save item skips saving but
     * still dismisses the dialog.
     */
    public StampCallback stampListener;
    /**
     * Palette with one appearance per swatch; the adapter's arrays are built from it in the same
     * order, so colorAdapter.selectedIndex indexes straight into it.
     */
    public StampAppearance[] stamps;
    public StampColorAdapter colorAdapter;
    public AppCompatEditText textField;
    public SwitchCompat dateSwitch;
    public SwitchCompat timeSwitch;
    public ActionButton pointingLeftButton;
    public ActionButton pointingRightButton;
    public ActionButton roundedRectButton;
    public AppCompatImageView previewImage;
    /**
     * Most recent preview render; replaced on each updatePreview and cancelled on dismiss.
     */
    public StampRenderTask renderTask;
    /**
     * Index of the stored stamp being edited, or -1 when creating; reset to -1 if loading the
     * stored stamp fails.
     */
    public int editIndex;
    /**
     * Starts as a rounded rectangle; the shape listener and edit-mode loading change it.
     */
    public int shapeType = SHAPE_ROUNDED_RECT;

    /**
     * Pass -1 as index to create a new stamp; with a null or empty palette the dialog binds
     * nothing and saving only dismisses.
     */
    public static CreateStampDialogFragment newInstance(
            @NonNull StampAppearance[] stamps,
            int index
    ) {
        CreateStampDialogFragment fragment = new CreateStampDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArray(STAMP_APPEARANCES, stamps);
        args.putInt(EDIT_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = view.getContext();

        stamps = StampAppearance.fromBundle(getArguments());
        // Everything below, including listener wiring and the first preview, is skipped when the
        // palette is missing or empty, which leaves the view fields null.
        if (stamps != null && stamps.length != 0 ) {
            editIndex = getArguments().getInt(EDIT_INDEX, -1);

            textField = view.findViewById(R.id.stamp_text);
            textField.addTextChangedListener(new StampTextWatcher(this));

            StampCheckedListener switchCheckedListener = new StampCheckedListener(this);
            View.OnClickListener shapeClickListener = new StampShapeClickListener(this);

            // Icon and selection colors come from the dialog theme.
            TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.CreateStampDialogTheme,
                    R.attr.pt_create_stamp_dialog_style, R.style.PTCreateStampDialogTheme);
            int iconColor = typedArray.getColor(R.styleable.CreateStampDialogTheme_iconColor,
                    context.getResources().getColor(R.color.annot_toolbar_icon));
            int selectedColor = typedArray.getColor(R.styleable.CreateStampDialogTheme_selectedBackgroundColor,
                    context.getResources().getColor(R.color.annot_toolbar_selected_background));
            // The TypedArray must be recycled after reading and not used afterwards; both colors
            // are already held as ints.
            typedArray.recycle();

            dateSwitch = view.findViewById(R.id.date_switch);
            dateSwitch.setOnCheckedChangeListener(switchCheckedListener);

            timeSwitch = view.findViewById(R.id.time_switch);
            timeSwitch.setOnCheckedChangeListener(switchCheckedListener);

            // The three shape buttons are set up the same way; which one appears selected is set
            // only in updatePreview, from shapeType.
            pointingLeftButton = view.findViewById(R.id.pointing_left_shape);
            pointingLeftButton.setIcon(context.getResources().getDrawable(R.drawable.ic_stamp_left_black_24dp));
            pointingLeftButton.setIconColor(iconColor);
            pointingLeftButton.setSelectedIconColor(iconColor);
            pointingLeftButton.setSelectedBackgroundColor(selectedColor);
            pointingLeftButton.setCheckable(true);
            pointingLeftButton.setShowIconHighlightColor(false);
            pointingLeftButton.setOnClickListener(shapeClickListener);

            pointingRightButton = view.findViewById(R.id.pointing_right_shape);
            pointingRightButton.setIcon(context.getResources().getDrawable(R.drawable.ic_stamp_right_black_24dp));
            pointingRightButton.setIconColor(iconColor);
            pointingRightButton.setSelectedIconColor(iconColor);
            pointingRightButton.setSelectedBackgroundColor(selectedColor);
            pointingRightButton.setCheckable(true);
            pointingRightButton.setShowIconHighlightColor(false);
            pointingRightButton.setOnClickListener(shapeClickListener);

            roundedRectButton = view.findViewById(R.id.rounded_rectangle_shape);
            roundedRectButton.setIcon(context.getResources().getDrawable(R.drawable.ic_stamp_rounded_black_24dp));
            roundedRectButton.setIconColor(iconColor);
            roundedRectButton.setSelectedIconColor(iconColor);
            roundedRectButton.setSelectedBackgroundColor(selectedColor);
            roundedRectButton.setCheckable(true);
            roundedRectButton.setShowIconHighlightColor(false);
            roundedRectButton.setOnClickListener(shapeClickListener);

            previewImage = view.findViewById(R.id.stamp_preview);

            SimpleRecyclerView recyclerView = view.findViewById(R.id.stamp_color_recycler);
            // Three columns; the row arithmetic in SpacingItemDecoration assumes this width.
            recyclerView.setGrid(3, 0);

            // Parallel arrays in palette order, so adapter position i shows stamps[i].
            int[] colors = new int[stamps.length];
            int[] textColors = new int[stamps.length];
            for (int i = 0; i < stamps.length; i++) {
                colors[i] = stamps[i].swatchColor;
                textColors[i] = stamps[i].textColor;
            }
            colorAdapter = new StampColorAdapter(colors, textColors);
            recyclerView.setAdapter(colorAdapter);
            recyclerView.addItemDecoration(new SpacingItemDecoration(context));

            // The helper reports swatch taps to StampColorListener, which updates the selection
            // and the preview.
            ItemSelectHelper itemSelectHelper = new ItemSelectHelper();
            itemSelectHelper.attachToRecyclerView(recyclerView);
            itemSelectHelper.listener = new StampColorListener(this);

            // If editIndex is set, this dialog is for editing instead of creating a new stamp.
            if (editIndex >= 0) {
                // This runs only after all views and the adapter are bound, because setText and
                // setChecked below fire the listeners, which call updatePreview and read those
                // fields.
                Obj stampObj = CustomStamp.getCustomStampObj(context, editIndex);
                // Resetting editIndex to -1 makes a later save add a new stamp instead of updating
                // one.
                if (stampObj == null) {
                    // Abort editing
                    editIndex = -1;
                } else {
                    try {
                        CustomStamp stamp = new CustomStamp(stampObj);
                        textField.setText(stamp.text);
                        // Left takes precedence if both flags are set; with neither flag the shape
                        // is a rounded rectangle.
                        if (stamp.isPointingLeft) {
                            shapeType = SHAPE_LEFT_POINTING;
                        } else if (stamp.isPointingRight) {
                            shapeType = SHAPE_RIGHT_POINTING;
                        } else {
                            shapeType = SHAPE_ROUNDED_RECT;
                        }

                        // Find the index whose colors match the stamp
                        int index = stamps.length - 1;
                        // Scans from the last swatch down to index 1 for one whose text color and
                        // both background colors equal the stamp's. Index 0 is never tested and is
                        // the result when nothing matches. Example with six swatches and a match
                        // at 2: index goes 5, 4, 3 and breaks at 2.
                        while (index > 0) {
                            if (stamp.textColor == textColors[index] &&
                                    stamp.bgColorStart == stamps[index].bgColorStart &&
                                    stamp.bgColorEnd == stamps[index].bgColorEnd) {
                                break;
                            }
                            index--;
                        }

                        // setChecked notifies StampCheckedListener only when the state actually
                        // changes, and each notification reruns updatePreview.
                        timeSwitch.setChecked(stamp.hasTimeStamp());
                        dateSwitch.setChecked(stamp.hasDateStamp());

                        // The adapter's selection is replaced only by a valid swatch index.
                        if (index >= 0 && index < colorAdapter.swatchColors.length) {
                            colorAdapter.selectedIndex = index;
                        }
                    } catch (Exception e) {
                        // Abort editing
                        editIndex = -1;
                        // Any failure while reading the stored stamp is logged, and the dialog
                        // continues as a create dialog with whatever fields were already filled.
                        Logger.getInstance().logException(e);
                    }
                }
            }

            // Renders the first preview from the defaults or the loaded stamp and marks the
            // matching shape button.
            updatePreview();
        }
    }

    @NonNull
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View fragmentView = inflater.inflate(R.layout.fragment_create_custom_rubber_stamp_dialog, container, false);
        Toolbar toolbar = fragmentView.findViewById(R.id.create_stamp_dialog_toolbar);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        toolbar.inflateMenu(R.menu.save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_save) {
                    Context context = getContext();
                    // Saving starts only if every check passes; otherwise the dialog still
                    // dismisses without saving and the item is reported as handled.
                    if (context != null && stampListener != null &&
                            stamps != null && stamps.length != 0) {
                        String text = getStampText();
                        String second = CustomStamp.createSecondText(dateSwitch.isChecked(), timeSwitch.isChecked());
                        int selected = colorAdapter.selectedIndex;
                        int rotation = stamps[selected].rotation;

                        CustomStamp stamp = new CustomStamp(
                                text, second,
                                stamps[selected].bgColorStart,
                                stamps[selected].bgColorEnd,
                                stamps[selected].textColor,
                                rotation,
                                stamps[selected].opacity,
                                shapeType == SHAPE_LEFT_POINTING,
                                shapeType == SHAPE_RIGHT_POINTING
                        );
                        // The task holds the index, the stamp and a weak reference to the callback
                        // itself, so it can finish after the dismiss below; the callback fires in
                        // its onPostExecute.
                        new SaveStampTask(context, editIndex, stamp, stampListener)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    // Dismissal happens right after the task starts, without waiting for its
                    // result.
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return fragmentView;
    }

    /**
     * Cancels the preview render and removes this fragment as its listener, so the task no longer
     * holds a reference to the closed dialog.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (renderTask != null) {
            renderTask.cancel(true);
            renderTask.listener = null;
        }
    }

    /**
     * Receives the rendered preview; a null bitmap leaves the previous image in place.
     */
    @Override
    public void onFinished(Bitmap stampImage) {
        if (stampImage != null) {
            previewImage.setImageBitmap(stampImage);
        }
    }

    /**
     * Rebuilds a CustomStamp from the text, the switches, the selected swatch and shapeType, syncs
     * the shape buttons, and starts a background render. Returns early when the fragment has no
     * context or there is no palette, which also keeps it away from unbound views.
     */
    public final void updatePreview() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (stamps == null || stamps.length == 0) {
            return;
        }

        String text = getStampText();
        String second = CustomStamp.createSecondText(dateSwitch.isChecked(), timeSwitch.isChecked());
        int selected = colorAdapter.selectedIndex;
        int rotation = stamps[selected].rotation;
        // Exactly one shape button shows as selected, matching shapeType.
        pointingRightButton.setSelected(shapeType == SHAPE_RIGHT_POINTING);
        pointingLeftButton.setSelected(shapeType == SHAPE_LEFT_POINTING);
        roundedRectButton.setSelected(shapeType == SHAPE_ROUNDED_RECT);

        CustomStamp stamp = new CustomStamp(
                text, second,
                stamps[selected].bgColorStart,
                stamps[selected].bgColorEnd,
                stamps[selected].textColor,
                rotation,
                stamps[selected].opacity,
                shapeType == SHAPE_LEFT_POINTING,
                shapeType == SHAPE_RIGHT_POINTING
        );

        // The earlier render is asked to cancel so work for outdated settings is not left running.
        if (renderTask != null) {
            renderTask.cancel(true);
        }
        renderTask = new StampRenderTask(context, stamp);
        renderTask.listener = this;
        renderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the typed text, or the hint string when the field is empty, so the preview and the
     * saved stamp always carry text.
     */
    public final String getStampText() {
        String text = textField.getText().toString();
        if (DeviceUtils.isNullOrEmpty(text)) {
            text = getString(R.string.custom_stamp_text_hint);
        }
        return text;
    }

    /**
     * Static, so it holds no reference to the dialog; it renders the final stamp, stores it as new
     * or at editIndex, and reports the bitmap to the callback.
     */
    public static final class SaveStampTask extends ContextAsyncTask<Void, Void, Bitmap> {
        public CustomStamp stamp;
        public int editIndex;
        /**
         * Weak, so a pending save does not keep the callback alive; if the callback is gone by
         * onPostExecute, nothing is reported.
         */
        public WeakReference<StampCallback> listenerRef;
        public int stampHeight;
        public int stampHeightTwoLines;

        public SaveStampTask(Context context, int editIndex, CustomStamp stamp, StampCallback listener) {
            super(context);
            this.editIndex = editIndex;
            this.stamp = stamp;
            listenerRef = new WeakReference<>(listener);
            // Pixel heights for one-line and two-line stamps, read here on the thread that creates
            // the task.
            stampHeight = context.getResources().getDimensionPixelSize(R.dimen.stamp_image_height);
            stampHeightTwoLines = context.getResources().getDimensionPixelSize(R.dimen.stamp_image_height_two_lines);
        }

        /**
         * Returns null and stores nothing when the context is gone, the task is cancelled,
         * rendering yields null, or an exception is thrown and logged.
         */
        @Override
        public final Bitmap doInBackground(Void... params) {
            Context context = getContext();
            if (context == null || isCancelled()) {
                return null;
            }
            try {
                int height = context.getResources().getDimensionPixelSize(R.dimen.stamp_image_height);
                // First render passes -1 as the last argument.
                Bitmap image = StampRenderTask.renderStamp(stamp, stampHeight, stampHeightTwoLines, -1);
                if (image == null || isCancelled()) {
                    return null;
                }

                int maxWidth = (int) DeviceUtils.dpToPx(context, 200);
                int minWidth = (int) DeviceUtils.dpToPx(context, 175);
                // Width the image would have at the stamp height, capped at maxWidth; the integer
                // product and division run first and 0.5 is added before the cast. Example: height
                // 100 with a 380x100 image and maxWidth 400 gives 380.5, cast to 380.
                int desiredWidth = (int) Math.min(maxWidth, (height * image.getWidth() / image.getHeight()) + 0.5);

                // Only a width strictly between minWidth and maxWidth triggers a second render
                // with maxWidth as the last argument; with bounds 350 and 400, a width of 380
                // re-renders, while 300 or 400 keeps the first image.
                if (desiredWidth > minWidth && desiredWidth < maxWidth) {
                    image = StampRenderTask.renderStamp(stamp, stampHeight, stampHeightTwoLines, maxWidth);
                }

                if (isCancelled() || image == null) {
                    return null;
                }

                // An editIndex of zero or more replaces the stored stamp at that index; otherwise
                // the stamp is added as new.
                if (editIndex >= 0) {
                    CustomStamp.updateCustomStamp(getContext(), editIndex, stamp, image);
                } else {
                    CustomStamp.addCustomStamp(getContext(), stamp, image);
                }
                return image;
            } catch (Exception e) {
                Logger.getInstance().logException(e);
            }

            return null;
        }

        /**
         * Runs on the main thread and reports even a null bitmap; editIndex -1 reports a creation,
         * and any other value an update at that index.
         */
        @Override
        public final void onPostExecute(@Nullable Bitmap bitmap) {
            super.onPostExecute(bitmap);
            StampCallback listener = listenerRef.get();
            if (listener != null) {
                if (editIndex == -1) {
                    listener.onStampCreated(bitmap);
                } else {
                    listener.onStampUpdated(bitmap, editIndex);
                }
            }
        }
    }

    /**
     * Inner, not static, so it can read the dialog's stamps to find the last grid row.
     */
    public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(Context context) {
            // 8 dp converted to pixels and rounded.
            spacing = Math.round(DeviceUtils.dpToPx(context, 8f));
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Without a palette, no offsets are added.
            if (stamps == null) {
                return;
            }

            // Items in rows above the last one get a bottom gap.
            if (parent.getChildAdapterPosition(view) < (stamps.length - 1) / 3 * 3) {
                // (stamps.length - 1) / 3 * 3 is the first position of the last row in three
                // columns: 7 swatches give 6, so positions 0 to 5 get the gap; 6 swatches give 3.
                outRect.bottom = spacing;
            }

            // Start-side gap: right in right-to-left layouts, left otherwise.
            if (DeviceUtils.isRightToLeft(view.getContext())) {
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }
}
