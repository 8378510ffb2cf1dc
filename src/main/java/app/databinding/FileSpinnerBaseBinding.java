/*
 * Holds typed references to a toolbar, an ImageView, a Spinner, a SearchView, a ProgressBar, a
 * RecyclerView and two TextViews. A concrete subclass resolves each view once and passes it in.
 * The final fields are assigned only in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FileSpinnerBaseBinding extends ViewDataBinding {
    public final ImageView fileTypeImage;
    public final TextView internalStorageText;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final Spinner spinner;
    public final TextView storageInfoText;
    public final Toolbar toolbar;

    public FileSpinnerBaseBinding(Object obj, View view, ImageView fileTypeImage, TextView internalStorageText, ProgressBar progressBar, RecyclerView recyclerView, SearchView searchView, Spinner spinner, TextView storageInfoText, Toolbar toolbar) {
        // The 0 means that no observable local fields are tracked.
        super(obj, view, 0);
        this.fileTypeImage = fileTypeImage;
        this.internalStorageText = internalStorageText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.spinner = spinner;
        this.storageInfoText = storageInfoText;
        this.toolbar = toolbar;
    }
}
