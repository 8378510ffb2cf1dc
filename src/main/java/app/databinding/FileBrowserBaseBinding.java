/*
 * Holds typed references to five cards, a RecyclerView, a SearchView and a heading TextView, so
 * callers reach these views directly without looking them up. A concrete subclass finds each view
 * once and passes it into the constructor. The fields are final and are assigned only there.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FileBrowserBaseBinding extends ViewDataBinding {
    public final CardView firstCard;
    public final CardView secondCard;
    public final CardView thirdCard;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final TextView headingText;
    public final CardView fourthCard;
    public final CardView fifthCard;

    public FileBrowserBaseBinding(Object obj, View view, CardView firstCard, CardView secondCard, CardView thirdCard, RecyclerView recyclerView, SearchView searchView, TextView headingText, CardView fourthCard, CardView fifthCard) {
        // The 0 tells ViewDataBinding that no observable local fields are tracked.
        super(obj, view, 0);
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.headingText = headingText;
        this.fourthCard = fourthCard;
        this.fifthCard = fifthCard;
    }
}
