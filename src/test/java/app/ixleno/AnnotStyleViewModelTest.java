/*
 * Robolectric tests of AnnotStyleViewModel working on a page list of two preset slots, the second
 * one selected. One test saves a stamp preset through the view model, reads it back from
 * ToolModeHelper, and checks the slot's style list and the state observers. One runs the
 * count-measurement lookup through an Rx Single and its two consumers and reads the event they
 * post. One dismisses a style dialog and reads the preset it leaves. setUp builds a fresh
 * activity, view model and page list for each test, and puts the list into stateLiveData before
 * any test observes it.
 */
package app.ixleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.soldebex.pdf.controls.AnnotStyleDialogFragment;
import com.soldebex.pdf.tools.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.pages.Page;
import app.pages.PageImage;
import app.pages.PageList;
import app.reader.Document;
import app.toolmode.ToolModeHelper;
import io.reactivex.Single;
import styles.AnnotStyle;

@RunWith(RobolectricTestRunner.class)
public class AnnotStyleViewModelTest {
    private AppCompatActivity activity;
    private AnnotStyleViewModel viewModel;
    private PageList presets;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // (the shared factory of ViewModelProvider(activity) would keep the first test's application)
        viewModel = new ViewModelProvider(activity, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()))
                .get(AnnotStyleViewModel.class);
        // Both slots start empty; each test adds the items it needs.
        presets = new PageList(new Document("stamp_presets", 4));
        for (int i = 0; i < 2; i++) {
            presets.pages.add(new Page());
        }
        // the second slot is the selected one
        ((Page) presets.pages.get(1)).selected = true;
        viewModel.stateLiveData.setValue(presets);
    }

    @Test
    public void presetIsSavedWithNewDataAndReadBack() {
        List<PageList> states = new ArrayList<>();
        // With the activity resumed and stateLiveData already set, this observer gets the current
        // list at once, so the first entry comes from here and the second must come from the save.
        viewModel.observeState(activity, states::add);
        Application app = activity.getApplication();
        // Slot 0 gets one style of type 12, and slot 1 gets types 4 and 12 in that order, all
        // under the stamp_presets key.
        presets.getPage(0).addItem(app, 12, 0, "stamp_presets");
        presets.getPage(1).addItem(app, 4, 1, "stamp_presets");
        presets.getPage(1).addItem(app, 12, 1, "stamp_presets");

        viewModel.createAndSaveAnnot(app, 12, "APPROVED", "stamp_presets", 1);

        AnnotStyle saved = ToolModeHelper.getInstance().getAnnotStyle(app, 12, 1, "stamp_presets");
        assertEquals("APPROVED", saved.data);
        // it takes the place of its slot's stamp style, beside the slot's other style
        assertEquals(2, viewModel.getAnnotList().size());
        assertEquals(4, viewModel.getAnnotList().get(0).annotType);
        assertEquals("APPROVED", viewModel.getAnnotList().get(1).data);
        // the listener the live data put on the page list told its observers again
        assertEquals(2, states.size());

        // The asserts that follow show this call changes the type-12 style of slot 0, both in
        // storage and on the page, and leaves the slot-1 entry of the annot list as it was.
        viewModel.updateAnnotTextByType(12, "DRAFT");
        assertEquals("DRAFT", ToolModeHelper.getInstance().getAnnotStyle(app, 12, 0, "stamp_presets").data);
        assertEquals("DRAFT", presets.getPage(0).items.get(0).data);
        assertEquals("APPROVED", viewModel.getAnnotList().get(1).data);
    }

    @Test
    public void countMeasurementPresetIsFoundOrAsksForAGroup() {
        AnnotStyle group = new AnnotStyle(1034);
        group.data = "group-1";
        ArrayList<AnnotStyle> styles = new ArrayList<>();
        styles.add(group);
        presets.getPage(1).items = styles;

        // With no scheduler given, the Single runs and calls its consumer on this thread, so
        // eventLiveData is set before the next line reads it.
        Single.create(new AnnotStyleTask(viewModel, "group-1"))
                .subscribe(new MeasurementCountConsumer(viewModel), new MeasurementGroupErrorConsumer(viewModel));
        PageImage found = viewModel.eventLiveData.getValue();
        assertEquals(R.drawable.ic_measurement_count, found.iconRes);
        // The group sits in the selected slot, so the success consumer posts the count icon
        // together with that exact style object.
        assertSame(group, found.annotStyle);

        // No style in the slot carries "group-2", so the error consumer runs and posts the text
        // asking for a new group.
        Single.create(new AnnotStyleTask(viewModel, "group-2"))
                .subscribe(new MeasurementCountConsumer(viewModel), new MeasurementGroupErrorConsumer(viewModel));
        assertEquals(R.string.count_measurement_create_group, viewModel.eventLiveData.getValue().textRes);
    }

    @Test
    public void styleChosenInTheDialogBecomesThePreset() {
        AnnotStyle style = new AnnotStyle(4);
        style.setStrokeColor(Color.RED);
        style.thickness = 3f;
        AnnotStyleDialogFragment dialog = new AnnotStyleDialogFragment(style);
        dialog.setOnDismissListener(new AnnotStyleDismissListener(new IxleNo(viewModel), dialog, 2, "shape_presets"));
        dialog.show(activity.getSupportFragmentManager(), "style");
        // Runs the queued fragment transaction so the dialog is really shown before it is
        // dismissed.
        ShadowLooper.idleMainLooper();

        dialog.dismiss();
        // Lets the dismissal and its listener finish before the preset for slot 2 is read.
        ShadowLooper.idleMainLooper();

        AnnotStyle preset = ToolModeHelper.getInstance().getAnnotStyle(activity, 4, 2, "shape_presets");
        assertEquals(Color.RED, preset.color);
        assertEquals(3f, preset.thickness, 0f);
    }
}
