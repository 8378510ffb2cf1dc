/*
 * Opens MainActivity with all-files access granted and, before each test, takes the home
 * MainFragment from the nav host as its primary navigation fragment. Tests drive the drawer
 * toggle, a recent document row with search and its remove-from-recents action, and each home
 * card's navigation. The drawer's animation and the database updates do not finish on their own
 * here, so helpers move the looper clock forward and tests poll with real sleeps.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.AccessGrants;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.MainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.model.DocumentModel;
import app.ui.listeners.RecentDocumentMenuListener;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Set again before each test from a freshly built activity.
     */
    private MainFragment fragment;

    @Before
    public void launchHome() {
        AccessGrants.allFilesAccess(true);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // visible() attaches and shows the activity's window, so its views can be laid out and
        // drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void idle(int millis) {
        // Moves the paused main looper's clock forward by millis and runs every post that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Runs the drawer's slide animation frame by frame, as drawing the window would.
    private void settleDrawer() {
        // 60 frames of 16 ms give about 0.96 s of looper time. computeScroll moves the drawer's
        // scroller, which would otherwise only advance when the window draws.
        for (int frame = 0; frame < 60; frame++) {
            fragment.binding.drawerLayout.computeScroll();
            idle(16);
        }
    }

    @Test
    public void drawerToggleOpensAndClosesTheDrawer() {
        fragment.binding.content.menuIcon.performClick();
        settleDrawer();
        assertTrue(fragment.binding.drawerLayout.isDrawerOpen(Gravity.START));
        // An open drawer shrinks the content view below full scale.
        assertTrue(fragment.binding.content.contentView.getScaleX() < 1f);
        fragment.binding.content.menuIcon.performClick();
        settleDrawer();
        assertFalse(fragment.binding.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void recentDocumentShowsIsSearchedAndItsMenuRemovesItFromRecents() throws Exception {
        String path = new File(Environment.getExternalStorageDirectory(), "talk.pptx").getPath();
        fragment.getViewModel().addDocumentToDb(new DocumentModel("talk.pptx", path, "1 kb", "05-03-24", true, false));
        RecyclerView list = fragment.binding.content.recyclerView;
        // Polls up to 500 times, each a 20 ms real sleep plus 10 ms of looper time, until the
        // adapter holds the record; if it never arrives, the row assertions below fail.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            idle(10);
        }
        // Measuring and laying out by hand at 1000 by 1000 makes the RecyclerView create its rows;
        // without it, getChildAt(0) finds no child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("talk.pptx", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        // A tap on the search area puts the typing there; a search that matches nothing lists nothing.
        fragment.binding.content.searchView.performClick();
        assertEquals(View.GONE, fragment.binding.content.searchHint.getVisibility());
        fragment.binding.content.searchView.setQuery("zzz", false);
        // The filter empties the adapter, while the row view taken earlier is still held for its
        // menu button.
        assertEquals(0, list.getAdapter().getItemCount());

        row.findViewById(R.id.menuItem).performClick();
        // The listener is built directly with the fragment's first document and position 0, and
        // given a fake menu item with the removeAsRecent id, instead of a tap in the popup.
        new RecentDocumentMenuListener(fragment, fragment.documents.get(0), 0).onMenuItemClick(new RoboMenuItem(R.id.removeAsRecent));
        assertEquals("talk.pptx removed from recents", ShadowToast.getTextOfLatestToast());
        // The same polling waits until the removal reaches the adapter.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() > 0; i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void eachCardReachesItsScreen() {
        // myView is the fragment's root view, from which the NavController is found.
        NavController nav = Navigation.findNavController(fragment.myView);
        int[][] cardsAndScreens = {
                {R.id.allDocumentsButton, R.id.allDocumentFragment},
                {R.id.convertToPdfButton, R.id.convertToPdfFragment},
                {R.id.favouriteCard, R.id.favouriteFragment},
                {R.id.directoryCard, R.id.listFragment},
                {R.id.folderCard, R.id.directoryFragment},
                {R.id.convertedPdfCard, R.id.convertedPdfFragment}};
        // Each card is tapped and its destination checked, then the back stack is popped to
        // mainFragment while keeping it, so the next card is tapped from home; directoryCard leads
        // to listFragment and folderCard to directoryFragment.
        for (int[] cardAndScreen : cardsAndScreens) {
            fragment.myView.findViewById(cardAndScreen[0]).performClick();
            idle(100);
            assertEquals(cardAndScreen[1], nav.getCurrentDestination().getId());
            nav.popBackStack(R.id.mainFragment, false);
            idle(100);
        }
    }
}
