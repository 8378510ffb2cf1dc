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
      fragment.t1(filter);
      Context context = fragment.getContext();
      // Without a context the filter is not saved, but the title and visibility still update.
      if (context != null) {
        SharedPreferences.Editor editor =
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putInt("pref_thumbnails_list_filter", filter);
        // apply() writes to disk asynchronously; the in-memory value changes at once.
        editor.apply();
      }
      // Values other than 0, 1 and 2 leave the title and L0 unchanged.
      switch (filter.intValue()) {
        case 0:
          fragment.P0.setTitle(fragment.n1);
          fragment.L0 = fragment.M0;
          break;
        case 1:
          fragment.P0.setTitle(String.format("%s (%s)", fragment.n1, fragment.getResources().getString(R.string.action_filter_thumbnails_annotated)));
          // The annotated filter forces L0 to true, which hides f1, g1 and J0 below.
          fragment.L0 = true;
          break;
        case 2:
          fragment.P0.setTitle(String.format("%s (%s)", fragment.n1, fragment.getResources().getString(R.string.action_filter_thumbnails_bookmarked)));
          fragment.L0 = fragment.M0;
      }

      fragment.o1();
      if (fragment.f1 != null) {
        fragment.f1.setVisible(!fragment.L0);
      }

      if (fragment.g1 != null) {
        fragment.g1.setVisible(!fragment.L0);
      }

      if (fragment.J0 != null) {
        // hidden when read-only, when every insert option is listed, or when s1() says so
        boolean isDisabled = fragment.L0
            || (fragment.A1.contains(ThumbnailsPanel.InsertOption.OPTION_INSERT_PAGES)
                && fragment.A1.contains(ThumbnailsPanel.InsertOption.OPTION_INSERT_FROM_IMAGE)
                && fragment.A1.contains(ThumbnailsPanel.InsertOption.OPTION_INSERT_FROM_DOCUMENT))
            || fragment.s1();

        fragment.J0.setVisibility(isDisabled ? View.GONE : View.VISIBLE);
      }
    }

  }

  public FilterObserver(ThumbnailsPanel fragment) {
    this.fragment = fragment;
  }
}
