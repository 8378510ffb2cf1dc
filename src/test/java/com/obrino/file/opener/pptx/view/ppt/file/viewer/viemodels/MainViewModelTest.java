/*
 * Checks MainViewModel against Robolectric's external storage. A scan must list documents from the
 * media provider with a formatted size, date and path, and the favourite and recent flags must
 * round-trip through its LiveData. Each test writes sized, time-stamped files into Documents,
 * registers MediaStoreProvider under the "media" authority, and builds the view model the way the
 * app's factory would. Results arrive asynchronously, so await observes a LiveData and runs the
 * main looper until the latest value passes a check or ten seconds run out.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DocumentModel;
import inject.EntryPointLookup;
import mediastore.MediaStoreProvider;
import viewmodel.ViewModelFactoryEntryPoint;

@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {
    // 5 March 2024, noon UTC: "05-03-24" in any time zone within eleven hours of UTC.
    private static final long MARCH_5_2024 = 1709640000000L;
    private File documents;

    @Before
    public void setUp() {
        // Documents lies under Robolectric's external storage root. mkdirs just returns false if
        // the folder already exists.
        documents = new File(Environment.getExternalStorageDirectory(), "Documents");
        documents.mkdirs();
    }

    // The view model as BaseActivity's factory makes it: from the Application's component.
    private MainViewModel viewModel() {
        // The factory comes from the application's entry point, so the view model gets the same
        // dependencies the app gives it.
        ViewModelProvider.Factory factory = EntryPointLookup.get(RuntimeEnvironment.getApplication(), ViewModelFactoryEntryPoint.class)
                .getFactoryInputs().componentBuilder;
        // A new ViewModelStore means each call builds a new view model instead of reusing a stored
        // one.
        return new ViewModelProvider(new ViewModelStore(), factory).get(MainViewModel.class);
    }

    private File put(String name, long size) throws Exception {
        File file = new File(documents, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing data; the new bytes read back as zeros.
            out.setLength(size);
        }
        // A fixed time makes the formatted date predictable. setLastModified reports failure with
        // false, so the result is asserted.
        assertTrue(file.setLastModified(MARCH_5_2024));
        return file;
    }

    @Test
    public void scanListsTheDocumentsOnStorageAndSkipsMissingOnes() throws Exception {
        put("report.pdf", 2500);
        put("slides.pptx", 1500000);
        put("photo.jpg", 100);
        File gone = put("notes.txt", 10);
        // The provider is set up while notes.txt still exists, and the file is deleted afterwards,
        // so the scan meets a listed file that is gone.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        assertTrue(gone.delete());

        List<String> listed = new ArrayList<>();
        for (DocumentModel document : viewModel().fileList.getValue()) {
            listed.add(document.name + " " + document.size + " " + document.date + " " + document.path);
        }

        // photo.jpg is not a document and notes.txt is gone. Sizes step by 1000: 1500000 bytes
        // shows as 1.5 mb and 2500 as 2.5 kb.
        assertEquals(List.of(
                "slides.pptx 1.5 mb 05-03-24 " + new File(documents, "slides.pptx").getPath(),
                "report.pdf 2.5 kb 05-03-24 " + new File(documents, "report.pdf").getPath()), listed);
    }

    @Test
    public void favouriteAndRecentStatusAreKeptInTheDatabase() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainViewModel viewModel = viewModel();
        String path = new File(documents, "report.pdf").getPath();
        // Going by the lists awaited below, the final false and true make the document not recent
        // but favourite.
        DocumentModel document = new DocumentModel("report.pdf", path, "2.5 kb", "05-03-24", false, true);

        viewModel.addDocumentToDb(document);
        await(viewModel.favouriteFiles, list -> paths(list).equals(List.of(path)));
        await(viewModel.recentFiles, List::isEmpty);

        viewModel.updateRecentStatus(path, true);
        await(viewModel.recentFiles, list -> paths(list).equals(List.of(path)));

        viewModel.updateFavouriteStatus(path, false);
        await(viewModel.favouriteFiles, List::isEmpty);
        // Waits for the stored record to show the favourite flag cleared, then checks that the
        // other fields and the recent flag survived.
        DocumentModel stored = await(viewModel.getFileLiveData(path), model -> model != null && !model.favourite);
        assertEquals("report.pdf 2.5 kb 05-03-24 recent", stored.name + " " + stored.size + " " + stored.date + (stored.recent ? " recent" : ""));
    }

    private static List<String> paths(List<DocumentModel> documents) {
        List<String> paths = new ArrayList<>();
        for (DocumentModel document : documents) {
            paths.add(document.path);
        }
        return paths;
    }

    // Room computes LiveData values on its own threads and posts them to the main looper.
    private static <T> T await(LiveData<T> data, Predicate<T> wanted) {
        // Collects every emitted value but tests only the latest, so stale values from before an
        // update are passed over.
        List<T> values = new ArrayList<>();
        Observer<T> observer = values::add;
        data.observeForever(observer);
        try {
            // Polls for up to 10000 ms, idling the main looper each round to deliver posted values
            // and sleeping 20 ms between rounds.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!values.isEmpty() && wanted.test(values.get(values.size() - 1))) {
                    return values.get(values.size() - 1);
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            // The observer is removed on every exit, so a later await on the same LiveData starts
            // with no leftover observer.
            data.removeObserver(observer);
        }
        // fail throws, so the return after it is never reached.
        fail("LiveData never reached the wanted value; last values: " + values);
        return null;
    }
}
