package com.soldebex.pdf.controls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the PDF SDK's viewer host, which this project lacks: a fragment holding the viewer
 * tab (ViewerTabFragment) and opening its side panels by name.
 */
public class ViewerHostFragment extends Fragment {
    public ViewerTabFragment tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (tab == null) {
            tab = new ViewerTabFragment();
        }
        getChildFragmentManager().beginTransaction().add(view.getId(), tab, ViewerTabFragment.TAG).commitNow();
    }

    /** Opens the side panel named tag ("thumbnails") at the page. */
    public void openPanel(String tag, boolean animate, int page) {
        if ("thumbnails".equals(tag)) {
            ThumbnailsPanel thumbnails = new ThumbnailsPanel();
            thumbnails.pdfViewCtrl = tab.pdfViewCtrl;
            thumbnails.startPage = page;
            thumbnails.show(getChildFragmentManager(), tag);
        }
    }
}
