/*
 * Handles the popup menu of one recent-documents row. It holds the row's document and position
 * from creation and, for the chosen item, converts the document to PDF, toggles its favourite
 * state, removes it from recents, or shares it, all through DocumentUtils.instance. Every item id,
 * known or not, is reported as handled.
 */
package app.ui.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import app.documents2.DocumentUtils;
import app.model.DocumentModel;
import kotlin.jvm.internal.Intrinsics;

public final class RecentDocumentMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainFragment fragment;
    public final DocumentModel documentModel;
    public final int position;

    public RecentDocumentMenuListener(MainFragment mainFragment, DocumentModel documentModel, int position) {
        this.fragment = mainFragment;
        this.documentModel = documentModel;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MainFragment mainFragment = this.fragment;
        DocumentModel documentModel = this.documentModel;
        int position = this.position;
        Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        switch (menuItem.getItemId()) {
            case R.id.convertToPdf:
                DocumentUtils.instance.showConvertDialog(documentModel, mainFragment.requireContext());
                break;
            case R.id.favourite:
                // Passes both the fragment and its view model, so DocumentUtils has the screen and
                // the data source for the favourite change.
                DocumentUtils.instance.observeFavourite(mainFragment, mainFragment.getViewModel(), documentModel);
                break;
            case R.id.removeAsRecent: {
                DocumentUtils.DocumentActions actions = DocumentUtils.instance;
                MainViewModel viewModel = mainFragment.getViewModel();
                Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                // The toast text is the name plus a suffix. For example, "Plan.pptx" shows
                // "Plan.pptx removed from recents". The toast is shown before the view model
                // update is issued.
                actions.showToast(mainFragment.requireContext(), Intrinsics.stringPlus(documentModel.name, " removed from recents"));
                // Recent status is changed by the document's path, not by its list position.
                viewModel.updateRecentStatus(documentModel.path, false);
                break;
            }
            case R.id.share:
                // Shares the row's own document: RecentListObserver clears and refills documents on
                // every update, so position may index another one by now.
                DocumentUtils.instance.shareFile(mainFragment.requireContext(), documentModel.path);
                break;
            default:
                break;
        }
        // true consumes the click for every id, including ids that match no case.
        return true;
    }
}
