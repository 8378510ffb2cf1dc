package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.Observer;

import com.soldebex.pdf.controls.ThumbnailsPanel;
import com.soldebex.pdf.tools.R;

import android.preference.PreferenceManager;

/**
 * Reacts to thumbnail filter changes: saves the selected filter, updates
 * the title for the annotated or bookmarked filter and refreshes which
 * controls are visible.
 */
public final class FilterObserver implements Observer {
  public final ThumbnailsPanel fragment;

  @Override
  public final void onChanged(Object value) {
    Integer filter = (Integer) value;
    // A null filter is ignored entirely: nothing is saved, retitled or refreshed.
    if (filter != null) {
      fragment.applyFilter(filter);
      Context context = fragment.getContext();
      // Without a context the filter is not saved, but the title and visibility still update.
      if (context != null) {
        SharedPreferences.Editor editor =
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putInt("pref_thumbnails_list_filter", filter);
        // apply() writes to disk asynchronously; the in-memory value changes at once.
        editor.apply();
      }
      // Values other than 0, 1 and 2 leave the title and editDisabled unchanged.
      switch (filter.intValue()) {
        case 0:
          fragment.toolbar.setTitle(fragment.title);
          fragment.editDisabled = fragment.readOnly;
          break;
        case 1:
          fragment.toolbar.setTitle(String.format("%s (%s)", fragment.title, fragment.getResources().getString(R.string.action_filter_thumbnails_annotated)));
          // The annotated filter forces editDisabled to true, which hides editItem, addBookmarkItem and insertButton below.
          fragment.editDisabled = true;
          break;
        case 2:
          fragment.toolbar.setTitle(String.format("%s (%s)", fragment.title, fragment.getResources().getString(R.string.action_filter_thumbnails_bookmarked)));
          fragment.editDisabled = fragment.readOnly;
      }

      fragment.updateMenu();
      if (fragment.editItem != null) {
        fragment.editItem.setVisible(!fragment.editDisabled);
      }

      if (fragment.addBookmarkItem != null) {
        fragment.addBookmarkItem.setVisible(!fragment.editDisabled);
      }

      if (fragment.insertButton != null) {
        // hidden when read-only, when every insert option is listed, or when isBookmarkFilter() says so
        boolean isDisabled = fragment.editDisabled
            || (fragment.hiddenInsertOptions.contains(ThumbnailsPanel.InsertOption.OPTION_INSERT_PAGES)
                && fragment.hiddenInsertOptions.contains(ThumbnailsPanel.InsertOption.OPTION_INSERT_FROM_IMAGE)
                && fragment.hiddenInsertOptions.contains(ThumbnailsPanel.InsertOption.OPTION_INSERT_FROM_DOCUMENT))
            || fragment.isBookmarkFilter();

        fragment.insertButton.setVisibility(isDisabled ? View.GONE : View.VISIBLE);
      }
    }

  }

  public FilterObserver(ThumbnailsPanel fragment) {
    this.fragment = fragment;
  }
}
