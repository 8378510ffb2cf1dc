/*
 * Holds the four views its subclass maps from a layout (back image, list, search view and toolbar)
 * as final fields that are set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base with the same four views as the other search toolbar bases and no observable fields.
 */
public abstract class FragmentFavouriteBaseBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final Toolbar toolbar;

    /**
     * Parameters are taken by position, so the subclass must pass its views in this order,
     * whatever their slot numbers.
     */
    public FragmentFavouriteBaseBinding(Object obj, View view, ImageView backImage, RecyclerView recyclerView, SearchView searchView, Toolbar toolbar) {
        // The 0 is the count of local observable fields, so onFieldChange has nothing to receive.
        super(obj, view, 0);
        this.backImage = backImage;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }
}
