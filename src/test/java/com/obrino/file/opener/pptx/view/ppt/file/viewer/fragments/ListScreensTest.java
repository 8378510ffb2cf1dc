/*
 * Drives MainActivity's list screens under Robolectric against real files written into emulated
 * external storage, with a media-store content provider registered for each launch. The screens
 * covered are all documents, the per-type list, favourites, converted PDFs and the folder browser.
 * The helpers work as one chain: put writes files, open launches the activity and navigates, names
 * and row read the visible rows once the looper is idle, popup taps an item in a row's popup menu,
 * and confirm accepts the latest AlertDialog. Database and IO work runs on background threads, so
 * until polls in real time while idling the main looper. The activity and host fields set by open
 * are shared with viewModel and with later navigation in each test.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.MainActivity;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.DocumentModel;
import mediastore.MediaStoreProvider;

/** The list screens as a user reaches them from the home screen: listing, filters, search, row popups. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Set by open; viewModel and the sharing assertions read it, and a second open replaces it.
     */
    MainActivity activity;
    /**
     * Found through the fragment container id; tests navigate and pop the back stack through its
     * NavController.
     */
    NavHostFragment host;

    @Before
    public void forgetStorageRoots() throws Exception {
        // FileProvider keeps an authority's roots for the process; each test here has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it has to be made accessible and is read with a
        // null target; if FileProvider has no field by this name the test fails with
        // NoSuchFieldException.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Writes content to a path under the external storage root, creating missing parent folders
     * and overwriting an existing file; put("Documents/talk.pptx", new byte[10]) gives a 10-byte
     * file at Documents/talk.pptx under that root.
     */
    static File put(String path, byte[] content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
        // constructor throws instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** The app on its home screen, moved on by a navigation action or to a destination. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T open(int action, Bundle args) {
        // The provider is registered under authority "media" before the activity starts, so the
        // screens' media queries reach it from the first frame.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        // action may be a navigation action id or a destination id, and args may be null.
        host.getNavController().navigate(action, args);
        // Idling commits the fragment transaction, so the primary navigation fragment read next is
        // the new destination.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked; a caller that asks for the wrong fragment type gets a
        // ClassCastException where the result is assigned.
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    MainViewModel viewModel() {
        // A ViewModelProvider on the activity returns the activity-scoped MainViewModel; it is
        // looked up on every call rather than kept.
        return new ViewModelProvider(activity).get(MainViewModel.class);
    }

    static List<String> names(RecyclerView list) {
        // Idling first lets pending adapter updates and layout land before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Only attached child views are read, in screen order, so items the adapter holds but has
        // not laid out are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fileName)).getText().toString());
        }
        return names;
    }

    static View row(RecyclerView list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.fileName)).getText().toString().equals(name)) {
                return row;
            }
        }
        // Thrown when no visible row shows exactly this name.
        throw new AssertionError(name + " not listed");
    }

    /** Opens the row's popup menu and taps the item with that title. */
    static void popup(RecyclerView list, String name, String title) {
        // menuItem is the row's overflow button, which opens the popup.
        row(list, name).findViewById(R.id.menuItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup lives in its own window, so every window root is searched for a ListView
        // holding the menu's items.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView menu = menuList(window);
            for (int i = 0; menu != null && i < menu.getCount(); i++) {
                // Entries are MenuItem objects, and titles must match exactly, case included.
                if (((MenuItem) menu.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                    menu.performItemClick(null, i, menu.getItemIdAtPosition(i));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Thrown when no window's list has an item with this title.
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Searches depth first and returns the first ListView found, or null when the tree has none.
     */
    private static ListView menuList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the loop condition stops the search at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = menuList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background threads (database, IO coroutines) run until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for at most 10000 ms. Background threads run in real time, while
        // main-looper posts run only when idled, so each round does both.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            // Fails as soon as the deadline passes with done still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Records every value the LiveData emits and waits until the latest one matches; earlier
     * values do not count.
     */
    static <T> void until(LiveData<T> data, Predicate<T> wanted) throws InterruptedException {
        List<T> values = new ArrayList<>();
        Observer<T> observer = values::add;
        // observeForever needs no lifecycle owner, so the observer is removed by hand once the
        // wanted value is seen.
        data.observeForever(observer);
        until(() -> !values.isEmpty() && wanted.test(values.get(values.size() - 1)));
        data.removeObserver(observer);
    }

    @Test
    public void allDocumentsCardsShowTheirTypeAndSearchNarrows() throws Exception {
        for (String name : new String[]{"talk.pptx", "report.docx", "draft.docx", "sums.xlsx", "paper.pdf", "notes.txt"}) {
            put("Documents/" + name, new byte[10]);
        }
        AllDocumentFragment all = open(R.id.navigateToAllDocumentFragmentFromMainFragment, null);
        // The screen opens on the presentation card before any card is tapped.
        assertEquals("Ppt files " + List.of("talk.pptx"), all.binding.headingText.getText() + " " + names(all.binding.recyclerView));

        // cards[i] pairs with shown[i]: firstCard shows Word, fifthCard Excel, secondCard Pdf,
        // fourthCard Text and thirdCard Ppt. Rows come sorted by name, so draft.docx comes before
        // report.docx.
        View[] cards = {all.binding.firstCard, all.binding.fifthCard, all.binding.secondCard, all.binding.fourthCard, all.binding.thirdCard};
        String[] shown = {"Word files [draft.docx, report.docx]", "Excel files [sums.xlsx]", "Pdf files [paper.pdf]", "Text files [notes.txt]", "Ppt files [talk.pptx]"};
        for (int i = 0; i < cards.length; i++) {
            cards[i].performClick();
            assertEquals(shown[i], all.binding.headingText.getText() + " " + names(all.binding.recyclerView));
        }
        all.binding.firstCard.performClick();
        // Search ignores case: "REP" finds report.docx in the Word list, and with submit false the
        // filter applies as the text changes.
        all.binding.searchView.setQuery("REP", false);
        assertEquals(List.of("report.docx"), names(all.binding.recyclerView));
        all.binding.searchView.setQuery("zzz", false);
        assertEquals(List.of(), names(all.binding.recyclerView));
        // The cards' list observers go with the screen.
        host.getNavController().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // After the screen is popped, fileList has no observers, so the observers the cards added
        // go with the screen.
        assertFalse(viewModel().fileList.hasObservers());
    }

    @Test
    public void relaunchListsEachDocumentOnce() throws Exception {
        put("Documents/talk.pptx", new byte[10]);
        open(R.id.navigateToAllDocumentFragmentFromMainFragment, null);
        // A second MainActivity is built in the same test; talk.pptx must still appear once, with
        // no duplicate rows from the earlier launch.
        activity.finish();
        AllDocumentFragment all = open(R.id.navigateToAllDocumentFragmentFromMainFragment, null);
        assertEquals(List.of("talk.pptx"), names(all.binding.recyclerView));
    }

    @Test
    public void shareAndDeleteAfterASearchActOnTheRowShown() throws Exception {
        put("Documents/draft.docx", new byte[10]);
        File letter = put("Documents/letter.docx", new byte[10]);
        AllDocumentFragment all = open(R.id.navigateToAllDocumentFragmentFromMainFragment, null);
        RecyclerView list = all.binding.recyclerView;
        all.binding.firstCard.performClick();
        // Filtering first puts letter.docx where draft.docx stood unfiltered; share and delete
        // must act on letter.docx, the row shown.
        all.binding.searchView.setQuery("let", false);

        popup(list, "letter.docx", "Share");
        // The started activity is a chooser, and the send intent is carried inside its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/letter.docx"));
        popup(list, "letter.docx", "Delete");
        confirm();
        // Joining the existence flag and the names checks the file and the list in one assertion.
        assertEquals("false []", letter.exists() + " " + names(list));
    }

    @Test
    public void allDocumentsPopupFavouritesSharesAndDeletes() throws Exception {
        File talk = put("Documents/talk.pptx", new byte[10]);
        AllDocumentFragment all = open(R.id.navigateToAllDocumentFragmentFromMainFragment, null);
        RecyclerView list = all.binding.recyclerView;

        popup(list, "talk.pptx", "Add to favourites");
        // The favourite flag is stored in the database off the main thread, so the test waits on
        // the record's LiveData.
        until(viewModel().getFileLiveData(talk.getPath()), stored -> stored != null && stored.favourite);

        popup(list, "talk.pptx", "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The URI is built from the provider authority, the "storage" root and the path relative
        // to external storage.
        assertEquals(Uri.parse("content://com.obrino.file.opener.pptx.view.ppt.file.viewer.provider/storage/Documents/talk.pptx"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        popup(list, "talk.pptx", "Delete");
        confirm();
        assertFalse(talk.exists());
        assertEquals(List.of(), names(list));
        // Deleting also removes the database record, which shows as the LiveData emitting null.
        until(viewModel().getFileLiveData(talk.getPath()), stored -> stored == null);
    }

    @Test
    public void pptListShowsSearchesDeletesAndGoesBack() throws Exception {
        put("Documents/talk.pptx", new byte[10]);
        File old = put("Documents/old.ppt", new byte[10]);
        put("Documents/notes.txt", new byte[10]);
        Bundle args = new Bundle();
        // fileType "pptx" lists both presentation files, old.ppt included, and leaves notes.txt
        // out.
        args.putString("fileType", "pptx");
        ListFragment ppt = open(R.id.navigateToListFragment, args);
        // The title carries the row count in parentheses, and the rows are sorted by name.
        assertEquals("PPT Reader (2) [old.ppt, talk.pptx]", ppt.binding.toolbar.getTitle() + " " + names(ppt.binding.recyclerView));

        popup(ppt.binding.recyclerView, "old.ppt", "Delete");
        confirm();
        assertEquals("false [talk.pptx]", old.exists() + " " + names(ppt.binding.recyclerView));
        ppt.binding.searchView.setQuery("TAL", false);
        assertEquals(List.of("talk.pptx"), names(ppt.binding.recyclerView));
        ppt.binding.searchView.setQuery("zzz", false);
        assertEquals(List.of(), names(ppt.binding.recyclerView));

        // The back image returns to the main fragment.
        ppt.binding.backImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.mainFragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void favouritesListSearchAndRemoveFromFavourites() throws Exception {
        File talk = put("Documents/talk.pptx", new byte[10]);
        File paper = put("Documents/paper.pdf", new byte[10]);
        FavouriteFragment favourites = open(R.id.navigateToFavouriteFragment, null);
        // The records are added after the screen is open, so the list has to update from the
        // database.
        viewModel().addDocumentToDb(new DocumentModel("talk.pptx", talk.getPath(), "", "", false, true));
        viewModel().addDocumentToDb(new DocumentModel("paper.pdf", paper.getPath(), "", "", false, true));
        // The title count reaching 2 shows that both records have arrived.
        until(() -> "Favourites (2)".contentEquals(favourites.binding.toolbar.getTitle()));
        favourites.binding.searchView.setQuery("zzz", false);
        assertEquals(List.of(), names(favourites.binding.recyclerView));
        favourites.binding.searchView.setQuery("pap", false);
        assertEquals(List.of("paper.pdf"), names(favourites.binding.recyclerView));
        // The row that showed paper.pdf shows talk.pptx next, with the presentation icon.
        favourites.binding.searchView.setQuery("tal", false);
        // getCreatedFromResId tells which drawable resource the row's icon was last given.
        ImageView icon = row(favourites.binding.recyclerView, "talk.pptx").findViewById(R.id.fileType);
        assertEquals(R.drawable.new_ppt_svg, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The filter goes back to paper.pdf so the popup can find that row.
        favourites.binding.searchView.setQuery("pap", false);

        popup(favourites.binding.recyclerView, "paper.pdf", "Remove from favourites");
        until(() -> names(favourites.binding.recyclerView).equals(List.of("talk.pptx")));
        assertEquals("Favourites (1)", favourites.binding.toolbar.getTitle().toString());
        // Removing a favourite drops the row and lowers the count, but the file stays on disk.
        assertTrue(paper.exists());
    }

    @Test
    public void favouritesDeleteTakesTheRowTheCountAndTheRecord() throws Exception {
        File deck = put("Documents/deck.pptx", new byte[10]);
        File paper = put("Documents/paper.pdf", new byte[10]);
        FavouriteFragment favourites = open(R.id.navigateToFavouriteFragment, null);
        viewModel().addDocumentToDb(new DocumentModel("deck.pptx", deck.getPath(), "", "", false, true));
        viewModel().addDocumentToDb(new DocumentModel("paper.pdf", paper.getPath(), "", "", false, true));
        until(() -> "Favourites (2)".contentEquals(favourites.binding.toolbar.getTitle()));

        popup(favourites.binding.recyclerView, "deck.pptx", "Delete");
        confirm();
        until(() -> "Favourites (1)".contentEquals(favourites.binding.toolbar.getTitle()));
        // Deleting from favourites removes both the file and the row.
        assertEquals("false [paper.pdf]", deck.exists() + " " + names(favourites.binding.recyclerView));
        // This navigates by destination id rather than by an action.
        host.getNavController().navigate(R.id.allDocumentFragment);
        shadowOf(Looper.getMainLooper()).idle();
        AllDocumentFragment all = (AllDocumentFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The all-documents screen opens on presentations, and deck.pptx was the only one, so an
        // empty list shows its record and file are gone.
        assertEquals(List.of(), names(all.binding.recyclerView));
    }

    @Test
    public void convertedPdfsListsTheFolderAndDeletes() throws Exception {
        // Converted PDFs live in the app's own external files Documents folder, under "Converted
        // PDF", not in shared storage.
        File converted = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Converted PDF");
        converted.mkdirs();
        File talk = new File(converted, "talk.pdf");
        // createNewFile returns false for a file that already exists, so both files must be new.
        assertTrue(talk.createNewFile() && new File(converted, "notes.pdf").createNewFile());
        ConvertedPdfFragment pdfs = open(R.id.navigateToConvertedPdfFragment, null);
        // Sorted because this screen's row order is not under test.
        assertEquals(List.of("notes.pdf", "talk.pdf"), names(pdfs.binding.recyclerView).stream().sorted().toList());
        popup(pdfs.binding.recyclerView, "talk.pdf", "Delete");
        confirm();
        assertEquals("false [notes.pdf]", talk.exists() + " " + names(pdfs.binding.recyclerView));
        pdfs.binding.searchView.setQuery("not", false);
        assertEquals(List.of("notes.pdf"), names(pdfs.binding.recyclerView));
        pdfs.binding.searchView.setQuery("zzz", false);
        assertEquals(List.of(), names(pdfs.binding.recyclerView));
    }

    @Test
    public void foldersShowDirectoriesAndPresentationsAndMoveUpAndDown() throws Exception {
        put("Documents/talk.pptx", new byte[10]);
        put("Documents/notes.txt", new byte[10]);
        put("Documents/Slides/inner.ppt", new byte[10]);
        // A name ending in ppt without a dot is not a presentation, so like notes.txt it is left
        // out of the folder view.
        put("Documents/handoutppt", new byte[10]);
        DirectoryFragment folders = open(R.id.navigateTODirectoryFragment, null);
        RecyclerView list = folders.binding.recyclerView;
        // The folder listing loads off the main thread, so the test waits for the top-level folder
        // to appear.
        until(() -> names(list).contains("Documents"));
        // The storage info text has the form of two parts around a slash.
        assertTrue(folders.binding.storageInfoText.getText().toString().matches(".+/.+"));
        folders.binding.searchView.setQuery("zzz", false);
        assertEquals(List.of(), names(list));
        folders.binding.searchView.setQuery("doc", false);
        assertEquals(List.of("Documents"), names(list));

        // A double tap lists the folder once.
        row(list, "Documents").findViewById(R.id.openFile).performClick();
        row(list, "Documents").findViewById(R.id.openFile).performClick();
        // The sleep gives the listings started by both taps time to run; the result must still
        // list each entry once.
        Thread.sleep(300);
        until(() -> names(list).equals(List.of("Slides", "talk.pptx")));
        row(list, "Slides").findViewById(R.id.openFile).performClick();
        until(() -> names(list).equals(List.of("inner.ppt")));
        // The file type image goes back up one folder level.
        folders.binding.fileTypeImage.performClick();
        until(() -> names(list).equals(List.of("Slides", "talk.pptx")));
    }

    @Test
    public void leavingTheFoldersWhileTheyListDoesNotCrash() throws Exception {
        put("Documents/talk.pptx", new byte[10]);
        DirectoryFragment folders = open(R.id.navigateTODirectoryFragment, null);
        RecyclerView list = folders.binding.recyclerView;
        until(() -> names(list).contains("Documents"));

        // The current handler is kept so it can be put back, and the crash is stored in an array
        // because the lambda can only capture effectively final variables.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Throwable[] crash = {null};
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        row(list, "Documents").findViewById(R.id.openFile).performClick();
        // Pops the screen while the folder listing it started is still running.
        host.getNavController().popBackStack();
        // About 400 ms of idling and sleeping lets the listing finish and post its result after
        // the screen is gone.
        for (int i = 0; i < 20; i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.currentThread().setUncaughtExceptionHandler(before);
        // No uncaught exception reached the handler on this thread.
        assertNull(crash[0]);
    }
}
