/*
 * Builds small three-page PDFs with TestPdf, one with one annotation per page and one with a
 * nested outline, opens them through ViewerHost, and drives the thumbnails panel, outline panel
 * and annotation list the way their menus, dialogs and listeners would. Results are checked in
 * three places: the document itself, the panel's adapter or rows, and saved preferences.
 * ViewerHost.idle is called after asynchronous steps so their results are visible. Helpers add
 * panels through the fragment manager, and a recursive search finds widgets inside dialogs.
 */
package viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AnnotationSetPruner;
import app.listeners.BookmarkListLoader;
import app.listeners.OutlineDeleteClickListener;
import app.listeners.OutlineMoveClickListener;

import com.soldebex.pdf.Annot;
import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.Rect;
import com.soldebex.pdf.ShadowPDFViewCtrl;
import com.soldebex.pdf.controls.ThumbnailsPanel;
import com.soldebex.pdf.controls.AnnotationList;
import com.soldebex.pdf.controls.OutlinePanel;
import com.soldebex.pdf.tools.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import filterstate.AnnotDocState;
import filterstate.AnnotEntry;
import filterstate.LinkEntry;
import io.reactivex.Observable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import outline.BookmarkItem;
import outline.TreeNode;

/** The viewer's side panels, each job called as its panel calls it on a document with bookmarks and annotations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
public class PanelsTest {
    /** Three pages; page 1 has a form field, page 2 a square, page 3 a link. */
    private static ViewerHost annotated() throws Exception {
        // Three pages; each add returns an object number that is then used in an "N 0 R"
        // reference.
        TestPdf pdf = new TestPdf("One", "Two", "Three");
        int widget = pdf.add("<< /Type /Annot /Subtype /Widget /FT /Sig /Rect [10 10 100 40] >>");
        int square = pdf.add("<< /Type /Annot /Subtype /Square /Rect [10 10 100 100] >>");
        int link = pdf.add("<< /Type /Annot /Subtype /Link /Rect [10 10 50 50] >>");
        // Attaches one annotation to each page's /Annots array; onPage returns the same builder so
        // calls chain.
        pdf.onPage(1, "/Annots [" + widget + " 0 R]").onPage(2, "/Annots [" + square + " 0 R]").onPage(3, "/Annots [" + link + " 0 R]");
        return new ViewerHost(pdf.write("annotated.pdf"));
    }

    /** Outline: Chapter A (open: Section A1, Section A2 (closed: Detail)), Chapter B. */
    private static ViewerHost withOutline() throws Exception {
        TestPdf pdf = new TestPdf("One", "Two", "Three");
        // The references 10 to 15 assume that add gives these six objects those numbers in the
        // order they are added.
        pdf.catalogExtra = " /Outlines 10 0 R";
        pdf.add("<< /Type /Outlines /First 11 0 R /Last 15 0 R /Count 2 >>");
        // A positive /Count marks Chapter A as open. The /Dest targets 4, 6 and 8 are pages 1, 2
        // and 3, per the tap test's expectation that Chapter B opens page 3.
        pdf.add("<< /Title (Chapter A) /Parent 10 0 R /Next 15 0 R /First 12 0 R /Last 13 0 R /Count 2 /Dest [4 0 R /Fit] >>");
        pdf.add("<< /Title (Section A1) /Parent 11 0 R /Next 13 0 R /Dest [6 0 R /Fit] >>");
        // The negative /Count marks Section A2 as closed.
        pdf.add("<< /Title (Section A2) /Parent 11 0 R /Prev 12 0 R /First 14 0 R /Last 14 0 R /Count -1 /Dest [6 0 R /Fit] >>");
        pdf.add("<< /Title (Detail) /Parent 13 0 R /Dest [8 0 R /Fit] >>");
        pdf.add("<< /Title (Chapter B) /Parent 10 0 R /Prev 11 0 R /Dest [8 0 R /Fit] >>");
        return new ViewerHost(pdf.write("outline.pdf"));
    }

    private static ThumbnailsPanel thumbnails(ViewerHost viewer) {
        // The panel is opened and the looper idled before the lookup, so the fragment transaction
        // has committed and the tag finds it.
        viewer.host.openPanel("thumbnails", true, 1);
        ViewerHost.idle();
        return (ThumbnailsPanel) viewer.host.getChildFragmentManager().findFragmentByTag("thumbnails");
    }

    private static OutlinePanel outline(ViewerHost viewer) {
        OutlinePanel panel = new OutlinePanel();
        // The view control is set before commitNow, so the panel has it when it is created.
        panel.pdfViewCtrl = viewer.tab.pdfViewCtrl;
        viewer.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel;
    }

    private static String title(TreeNode node) {
        // Placeholder nodes hold an item with no bookmark, so they give a null title.
        Bookmark b = ((BookmarkItem) node.content).link;
        return b != null ? b.getTitle() : null;
    }

    @Test
    public void thumbnailsMenuEntersEditModeFiltersAndAddsABookmark() throws Exception {
        ViewerHost viewer = annotated();
        ThumbnailsPanel thumbs = thumbnails(viewer);
        assertTrue(thumbs.toolbar.getMenu().performIdentifierAction(R.id.controls_action_edit, 0));
        assertTrue(thumbs.editMode);
        thumbs.toolbar.getMenu().performIdentifierAction(R.id.menu_filter_annotated, 0);
        // Per the next test's title, filter 1 shows annotated pages.
        assertEquals(Integer.valueOf(1), thumbs.thumbnailFilter.getFilter());

        thumbs.toolbar.getMenu().performIdentifierAction(R.id.controls_thumbnails_view_action_add_bookmark, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText anywhere in the dialog's view tree is the page number field.
        EditText page = find(dialog.getWindow().getDecorView(), EditText.class);
        page.setText("2");
        // Confirming adds a single outline entry for page 2, titled "Page 2".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewerHost.idle();
        List<Bookmark> bookmarks = viewer.tab.pdfViewCtrl.getDoc().getOutline();
        assertEquals(1, bookmarks.size());
        assertEquals(2, bookmarks.get(0).getPageNumber());
        assertEquals("Page 2", bookmarks.get(0).getTitle());
    }

    @Test
    public void filterIsSavedShownInTheTitleAndApplied() throws Exception {
        ViewerHost viewer = annotated();
        ThumbnailsPanel thumbs = thumbnails(viewer);
        thumbs.thumbnailFilter.setFilter(1);
        ViewerHost.idle();
        // The filter choice is saved under this default-preferences key; -1 would mean nothing was
        // saved.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(viewer.activity).getInt("pref_thumbnails_list_filter", -1));
        assertEquals("Thumbnails (Annotated)", thumbs.toolbar.getTitle().toString());
        // While a filter is on, the insert button and the edit menu item are hidden.
        assertEquals(View.GONE, thumbs.insertButton.getVisibility());
        assertFalse(thumbs.editItem.isVisible());
        // Each of the three pages has an annotation, so the annotated filter keeps all three.
        assertEquals(Arrays.asList(1, 2, 3), thumbs.adapter.pages);

        viewer.tab.pdfViewCtrl.getDoc().addBookmark("Two", 2);
        // With a bookmark only on page 2, filter 2 leaves just that page.
        thumbs.thumbnailFilter.setFilter(2);
        ViewerHost.idle();
        assertEquals("Thumbnails (Bookmarked)", thumbs.toolbar.getTitle().toString());
        assertEquals(Arrays.asList(2), thumbs.adapter.pages);

        // Filter 0 clears the filter, restoring the plain title and the insert button.
        thumbs.thumbnailFilter.setFilter(0);
        ViewerHost.idle();
        assertEquals("Thumbnails", thumbs.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, thumbs.insertButton.getVisibility());
    }

    @Test
    public void insertButtonAddsABlankPageShownInTheViewAndTheGrid() throws Exception {
        ViewerHost viewer = annotated();
        ThumbnailsPanel thumbs = thumbnails(viewer);
        // The blank page is appended as page 4 with a 612 by 792 point media box. The view's page
        // count and the grid both pick it up.
        thumbs.insertButton.performClick();
        ViewerHost.idle();
        PDFDoc doc = viewer.tab.pdfViewCtrl.getDoc();
        assertEquals(4, doc.getPageCount());
        assertEquals(new Rect(0, 0, 612, 792), doc.getPage(4).getBox(0));
        assertEquals(4, viewer.tab.pdfViewCtrl.getPageCount());
        assertEquals(Arrays.asList(1, 2, 3, 4), thumbs.adapter.pages);
    }

    @Test
    public void firstLayoutGivesTheThumbnailsTheirWidth() throws Exception {
        ThumbnailsPanel thumbs = thumbnails(annotated());
        assertTrue(thumbs.grid.getMeasuredWidth() > 0);
        // Three columns: each cell is the grid width divided by 3, with integer division.
        assertEquals(thumbs.grid.getMeasuredWidth() / 3, thumbs.adapter.cellWidth);
    }

    @Test
    public void bookmarkTreeIsBuiltFromTheDocument() throws Exception {
        ViewerHost viewer = withOutline();
        OutlinePanel panel = outline(viewer);
        List<TreeNode<BookmarkItem>> roots = panel.adapter.roots;
        assertEquals(Arrays.asList("Chapter A", "Chapter B"), Arrays.asList(title(roots.get(0)), title(roots.get(1))));
        TreeNode a = roots.get(0);
        // Chapter A is open as its positive /Count says, with both sections as children.
        assertTrue(a.isExpanded());
        assertEquals(2, a.getChildren().size());
        TreeNode a2 = (TreeNode) a.getChildren().get(1);
        assertEquals("Section A2", title(a2));
        assertEquals(1, a2.getChildren().size());
        // The closed Section A2 holds one untitled placeholder child rather than a node for
        // Detail.
        assertNull(title((TreeNode) a2.getChildren().get(0)));
        // the closed Section A2 shows no row for its placeholder
        assertEquals(4, panel.adapter.getItemCount());

        panel.readOnly = true;
        // The loader is run at once through Observable.create and blockingFirst. In read-only mode
        // even the open Chapter A is loaded collapsed, with only a placeholder child.
        List<TreeNode<BookmarkItem>> readOnly = Observable.create(
                new BookmarkListLoader(panel, new ArrayList<>(viewer.tab.pdfViewCtrl.getDoc().getOutline()))).blockingFirst();
        assertFalse(readOnly.get(0).isExpanded());
        assertNull(title(readOnly.get(0).getChildren().get(0)));
    }

    @Test
    public void selectedOutlineEntriesAreDeleted() throws Exception {
        ViewerHost viewer = withOutline();
        OutlinePanel panel = outline(viewer);
        TreeNode a = panel.adapter.roots.get(0);
        panel.selected.add((TreeNode) a.getChildren().get(0));
        panel.selected.add(panel.adapter.roots.get(1));
        // Confirming the delete dialog removes Section A1 and Chapter B, leaving Chapter A with
        // only Section A2. That is two rows, since A2 stays collapsed. The selection is cleared
        // and the outline is marked changed.
        new OutlineDeleteClickListener(panel).onClick(null, DialogInterface.BUTTON_POSITIVE);
        List<Bookmark> left = viewer.tab.pdfViewCtrl.getDoc().getOutline();
        assertEquals(1, left.size());
        assertEquals(Arrays.asList("Section A2"), Arrays.asList(left.get(0).getChildren().get(0).getTitle()));
        assertEquals(1, left.get(0).getChildren().size());
        assertEquals(2, panel.adapter.getItemCount());
        assertTrue(panel.selected.isEmpty() && panel.outlineChanged);
    }

    @Test
    public void oneOutlineEntryIsMoved() throws Exception {
        ViewerHost viewer = withOutline();
        OutlinePanel panel = outline(viewer);
        panel.selected.add(panel.adapter.roots.get(1));
        // Moving one selected entry opens a dialog listing the places it can go; position 1 is
        // Section A1.
        new OutlineMoveClickListener(panel, panel).onClick(new View(viewer.activity));
        ViewerHost.idle();
        assertTrue(panel.moveDialog.getDialog().isShowing());
        ListView entries = find(panel.moveDialog.getDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("Section A1", entries.getItemAtPosition(1));
        // Picking Section A1 moves Chapter B into Chapter A right after it, so A2 becomes the
        // third child. Detail gets no row because A2 is still collapsed.
        entries.performItemClick(null, 1, 1);
        ViewerHost.idle();
        PDFDoc doc = viewer.tab.pdfViewCtrl.getDoc();
        assertEquals(1, doc.getOutline().size());
        List<Bookmark> chapterA = doc.getOutline().get(0).getChildren();
        assertEquals(Arrays.asList("Section A1", "Chapter B", "Section A2"),
                Arrays.asList(chapterA.get(0).getTitle(), chapterA.get(1).getTitle(), chapterA.get(2).getTitle()));
        List<String> rows = new ArrayList<>();
        for (TreeNode row : panel.adapter.rows()) rows.add(title(row));
        assertEquals(Arrays.asList("Chapter A", "Section A1", "Chapter B", "Section A2"), rows);
        assertTrue(panel.selected.isEmpty());
    }

    @Test
    public void tappedOutlineEntryShowsItsPage() throws Exception {
        ViewerHost viewer = withOutline();
        OutlinePanel panel = outline(viewer);
        // Row 3 is Chapter B, after Chapter A, Section A1 and the collapsed Section A2. The holder
        // is created and bound directly, without a layout pass.
        RecyclerView.ViewHolder row = panel.adapter.createViewHolder((RecyclerView) panel.requireView(), 0);
        panel.adapter.bindViewHolder(row, 3);
        row.itemView.performClick();
        assertEquals("Chapter B", ((TextView) row.itemView).getText().toString());
        // A tap on the row moves the view to the entry's destination page, page 3.
        assertEquals(3, viewer.tab.pdfViewCtrl.getCurrentPage());
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AnnotationList annotationList(ViewerHost viewer) {
        AnnotationList list = new AnnotationList();
        list.pdfViewCtrl = viewer.tab.pdfViewCtrl;
        // The view control is set before commitNow, as for the outline panel.
        viewer.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    @Test
    public void annotationFilterHidesOrShowsSignedWidgets() throws Exception {
        ViewerHost viewer = annotated();
        AnnotationList list = annotationList(viewer);
        Annot widget = viewer.tab.pdfViewCtrl.getDoc().getPage(1).getAnnot(0);
        Annot square = viewer.tab.pdfViewCtrl.getDoc().getPage(2).getAnnot(0);
        ShadowPDFViewCtrl view = Shadow.extract(viewer.tab.pdfViewCtrl);
        AnnotDocState state = new AnnotDocState();
        list.viewModel.annotDocSource.setValue(state);
        // Only the form field on page 1 is in the signed set.
        list.viewModel.signedWidgets.setValue(new HashSet<>(Arrays.asList(widget)));
        list.load();
        // One row per annotation on the three pages. The signed widget is hidden in the view while
        // the square is not, and the indicator, action button and progress bar show a finished,
        // filtered load.
        assertEquals(3, list.rows.size());
        assertTrue(view.isHidden(widget));
        assertFalse(view.isHidden(square));
        assertEquals("Filter on", list.filterIndicator.getText().toString());
        assertEquals(View.VISIBLE, list.actionButton.getVisibility());
        assertEquals(View.GONE, list.progressBar.getVisibility());

        // With status set to 4, the next load no longer hides the signed widget.
        state.status = 4;
        list.load();
        assertFalse(view.isHidden(widget));
    }

    @Test
    public void filterStateIsPrunedToTheGivenIds() throws Exception {
        AnnotationList list = annotationList(annotated());
        AnnotDocState state = new AnnotDocState();
        for (int id = 1; id <= 3; id++) {
            state.annotEntries.add(new AnnotEntry(id));
            state.linkEntries.add(new LinkEntry(id));
        }
        list.viewModel.annotDocSource.setValue(state);
        // Only annotation ids 1 and 3 are kept; the empty link set removes all link entries. The
        // state is changed in place, so the view model holds the same object.
        new AnnotationSetPruner(list, new HashSet<>(Arrays.asList(1, 3)), new HashSet<>(), new HashSet<>(), new HashSet<>()).run();
        assertEquals(Arrays.asList(1, 3), Arrays.asList(state.annotEntries.get(0).id, state.annotEntries.get(1).id));
        assertTrue(state.linkEntries.isEmpty());
        assertSame(state, list.viewModel.annotDocSource.getValue());
    }

    @Test
    public void reloadStartsFromAnEmptyList() throws Exception {
        AnnotationList list = annotationList(annotated());
        list.load();
        // A second load gives three rows rather than six, so each load starts from an empty list.
        list.load();
        assertEquals(3, list.rows.size());
    }
}
