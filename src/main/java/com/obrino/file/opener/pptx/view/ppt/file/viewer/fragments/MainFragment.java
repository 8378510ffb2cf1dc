/*
 * Runs the home screen. onCreateView wires the drawer, the menu icon, the cards, the search box
 * and its focus handling to listener objects built with this fragment, and observes the shared
 * MainViewModel's recentFiles. Going to another screen from a card takes two steps: selectedViewId
 * is set and an ad load reports to adCallback, and then openSelectedScreen maps that id to a
 * navigation action. adCallback shows the interstitial when InterstitialManager reports it loaded
 * and navigates once the ad is closed or fails; otherwise it navigates at once.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import java.util.ArrayList;

import ads.interstitial.AdLoadCallback;
import ads.interstitial.InterstitialManager;
import app.adapter.DocumentListAdapter;
import app.databinding.MainBinding;
import app.documents2.DocumentUtils;
import app.model.DocumentModel;
import app.ui.listeners.DirectoryNavClickListener;
import app.ui.listeners.DrawerScaleListener;
import app.ui.listeners.DrawerToggleClickListener;
import app.ui.listeners.DualFragmentClickListener;
import app.ui.listeners.FavouriteNavClickListener;
import app.ui.listeners.FragmentActionClickListener;
import app.ui.listeners.ListNavAction;
import app.ui.listeners.MainActionClickListener;
import app.ui.listeners.MainSearchListener;
import app.ui.listeners.RecentDocumentMenuListener;
import app.ui.listeners.RecentListObserver;
import app.ui.listeners.SearchFocusChangeListener;
import app.ui.listeners.SearchViewFocusClickListener;
import app.ui.listeners.StorageAccessClickListener;
import callbacks.InterstitialCallbacks;
import interfaces.ItemClickListener;
import interstitial.AdDismissCallback;

/**
 * The home screen: a drawer around the home content, the recent documents with their popup and
 * search, and the cards to every list screen. Online, a card first waits for the interstitial and
 * navigates from adCallback.
 */
public final class MainFragment extends Fragment implements ItemClickListener {
    /**
     * Not final, so it starts at 0 and any code may change it for every instance.
     */
    public static int INITIAL_INDEX;
    public View myView;
    public MainBinding binding;
    /**
     * The content's scale when the drawer is fully open.
     */
    public float minScale = 0.8f;
    /**
     * The card whose click started the interstitial; adCallback navigates by it.
     */
    public int selectedViewId;
    /**
     * The reference is final, so only the list's contents change over the fragment's life.
     */
    public final ArrayList<DocumentModel> documents = new ArrayList<>();
    public DocumentListAdapter adapter;

    /**
     * The success flag and the result code are ignored, and only InterstitialManager.isLoaded
     * decides whether an ad is shown first. Every path ends in openSelectedScreen, either directly
     * or from the dismiss callback.
     */
    public final AdLoadCallback adCallback = new AdLoadCallback() {
        @Override
        public final void onLoadFinished(boolean success, int resultCode) {
            if (InterstitialManager.isLoaded) {
                InterstitialManager.show(requireActivity());
                // The callback is stored in the static InterstitialCallbacks.callback after show
                // is called, replacing any earlier one. Closing and failing both navigate, so a
                // failed ad still takes the user on.
                InterstitialCallbacks.callback = new AdDismissCallback() {
                    @Override
                    public final void onAdClosed() {
                        openSelectedScreen();
                    }

                    @Override
                    public final void onAdFailed() {
                        openSelectedScreen();
                    }
                };
                // Returning here keeps the screen from navigating now as well as when the ad
                // closes, which would navigate twice.
                return;
            }
            openSelectedScreen();
        }
    };

    public final MainViewModel getViewModel() {
        return new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        myView = binding.getRoot();
        binding.drawerLayout.addDrawerListener(new DrawerScaleListener(this));
        binding.content.menuIcon.setOnClickListener(new DrawerToggleClickListener(this));
        // These home buttons use the same listener classes as AllDocumentFragment's cards, built
        // with 1 in place of 0.
        binding.content.allDocumentsButton.setOnClickListener(new FragmentActionClickListener(this, 1));
        binding.content.convertToPdfButton.setOnClickListener(new MainActionClickListener(this, 1));
        binding.content.favouriteCard.setOnClickListener(new FavouriteNavClickListener(this));
        binding.content.directoryCard.setOnClickListener(new StorageAccessClickListener(this));
        binding.content.folderCard.setOnClickListener(new DirectoryNavClickListener(this));
        binding.content.convertedPdfCard.setOnClickListener(new DualFragmentClickListener(this, 1));
        binding.content.searchView.setOnQueryTextListener(new MainSearchListener(this));
        binding.content.searchView.setOnQueryTextFocusChangeListener(new SearchFocusChangeListener(this));
        binding.content.searchView.setOnClickListener(new SearchViewFocusClickListener(this));
        // Tied to the view's lifecycle, so the observer stops with the view and a recreated view
        // registers a new one.
        getViewModel().recentFiles.observe(getViewLifecycleOwner(), new RecentListObserver(this));
        return myView;
    }

    /**
     * Goes where the card in selectedViewId leads, once the interstitial is over.
     */
    public final void openSelectedScreen() {
        // Example: if selectedViewId equals R.id.allDocumentsButton, the action
        // navigateToAllDocumentFragmentFromMainFragment is picked. An id that matches none of the
        // four, such as the field's default 0, returns without navigating.
        NavDirections directions;
        if (selectedViewId == R.id.favouriteCard) {
            directions = new ActionOnlyNavDirections(R.id.navigateToFavouriteFragment);
        } else if (selectedViewId == R.id.directoryCard) {
            directions = new ListNavAction();
        } else if (selectedViewId == R.id.allDocumentsButton) {
            directions = new ActionOnlyNavDirections(R.id.navigateToAllDocumentFragmentFromMainFragment);
        } else if (selectedViewId == R.id.convertToPdfButton) {
            directions = new ActionOnlyNavDirections(R.id.navigateToConvertToPdfFragmentFromMainFragment);
        } else {
            return;
        }
        // findNavController searches from myView, so the view must still sit inside a NavHost when
        // the ad closes; navigate throws IllegalArgumentException if the current destination has
        // no such action.
        Navigation.findNavController(myView).navigate(directions);
    }

    /**
     * Marks the document recent and opens it in the viewer, as the other lists do.
     */
    @Override
    public void onItemClick(DocumentModel documentModel) {
        DocumentUtils.instance.openDocument(this, getViewModel(), documentModel);
    }

    @Override
    public void onItemMenuClick(DocumentModel documentModel, int position, View anchor) {
        // Unlike the list screens, this popup uses requireContext and recent_popup_menu, and its
        // clicks go to RecentDocumentMenuListener with the file and its position.
        PopupMenu popupMenu = new PopupMenu(requireContext(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.recent_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new RecentDocumentMenuListener(this, documentModel, position));
        popupMenu.show();
    }
}
