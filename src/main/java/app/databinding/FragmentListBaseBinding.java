/*
 * Holds the back image, list, search view and toolbar that its subclass maps from the layout, as
 * final fields that are set once and never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base with back button, list, search view and toolbar; the 0 passed up means no observable
 * fields.
 */
public abstract class FragmentListBaseBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final Toolbar toolbar;

    /**
     * Views are assigned by position, so the subclass has to pass them in this order, whatever
     * slots they came from.
     */
    public FragmentListBaseBinding(Object obj, View view, ImageView backImage, RecyclerView recyclerView, SearchView searchView, Toolbar toolbar) {
        super(obj, view, 0);
        this.backImage = backImage;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }
}
