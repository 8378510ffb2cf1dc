package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the home layout: eight section rows, a file-type image, list, title and search
 * view. Arguments are assigned by position, with sectionEight coming last, after the search view.
 */
public abstract class HomeLayoutBaseBinding extends ViewDataBinding {
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    public final LinearLayout sectionFive;
    public final LinearLayout sectionSix;
    public final LinearLayout sectionSeven;
    public final ImageView fileTypeImage;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final SearchView searchView;
    public final LinearLayout sectionEight;

    public HomeLayoutBaseBinding(Object obj, View view, LinearLayout sectionOne, LinearLayout sectionTwo, LinearLayout sectionThree, LinearLayout sectionFour, LinearLayout sectionFive, LinearLayout sectionSix, LinearLayout sectionSeven, ImageView fileTypeImage, RecyclerView recyclerView, TextView titleText, SearchView searchView, LinearLayout sectionEight) {
        super(obj, view, 0);
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.sectionFive = sectionFive;
        this.sectionSix = sectionSix;
        this.sectionSeven = sectionSeven;
        this.fileTypeImage = fileTypeImage;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.searchView = searchView;
        this.sectionEight = sectionEight;
    }
}
