package com.soldebex.pdf.controls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the PDF SDK's viewer host, which this project lacks: a fragment holding the viewer
 * tab (c0_2) and opening its side panels by name.
 */
public class e1_2 extends Fragment {
    public c0_2 tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (tab == null) {
            tab = new c0_2();
        }
        getChildFragmentManager().beginTransaction().add(view.getId(), tab, c0_2.U2).commitNow();
    }

    /** Opens the side panel named tag ("thumbnails") at the page. */
    public void g2(String tag, boolean animate, int page) {
        if ("thumbnails".equals(tag)) {
            f2_2 thumbnails = new f2_2();
            thumbnails.O0 = tab.g1;
            thumbnails.startPage = page;
            thumbnails.show(getChildFragmentManager(), tag);
        }
    }
}
