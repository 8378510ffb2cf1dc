/*
 * Holds typed references to a back image, a RecyclerView, a SearchView and a toolbar, which a
 * subclass resolves once and passes in. The fields are final, and the 0 passed up means that no
 * observable fields are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentConvertedPdfBaseBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final Toolbar toolbar;

    public FragmentConvertedPdfBaseBinding(Object obj, View view, ImageView backImage, RecyclerView recyclerView, SearchView searchView, Toolbar toolbar) {
        super(obj, view, 0);
        this.backImage = backImage;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }
}
