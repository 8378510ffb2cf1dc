package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the home content (naavigation_drawer): the content view, six cards, the
 * drawer-toggle icon, the recents list, the search hint and search view, and the search overlay.
 * Arguments are assigned by position, with searchOverlay coming last, after the search view.
 */
public abstract class HomeLayoutBaseBinding extends ViewDataBinding {
    public final LinearLayout allDocumentsButton;
    public final LinearLayout contentView;
    public final LinearLayout convertToPdfButton;
    public final LinearLayout convertedPdfCard;
    public final LinearLayout directoryCard;
    public final LinearLayout favouriteCard;
    public final LinearLayout folderCard;
    public final ImageView menuIcon;
    public final RecyclerView recyclerView;
    public final TextView searchHint;
    public final SearchView searchView;
    public final LinearLayout searchOverlay;

    public HomeLayoutBaseBinding(Object obj, View view, LinearLayout allDocumentsButton, LinearLayout contentView, LinearLayout convertToPdfButton, LinearLayout convertedPdfCard, LinearLayout directoryCard, LinearLayout favouriteCard, LinearLayout folderCard, ImageView menuIcon, RecyclerView recyclerView, TextView searchHint, SearchView searchView, LinearLayout searchOverlay) {
        super(obj, view, 0);
        this.allDocumentsButton = allDocumentsButton;
        this.contentView = contentView;
        this.convertToPdfButton = convertToPdfButton;
        this.convertedPdfCard = convertedPdfCard;
        this.directoryCard = directoryCard;
        this.favouriteCard = favouriteCard;
        this.folderCard = folderCard;
        this.menuIcon = menuIcon;
        this.recyclerView = recyclerView;
        this.searchHint = searchHint;
        this.searchView = searchView;
        this.searchOverlay = searchOverlay;
    }
}
