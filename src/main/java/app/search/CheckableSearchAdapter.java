/*
 * Shows search results with a checkbox on each row. Every holder is a CheckableViewHolder, and on
 * each bind its checkbox is set from checkedPositions. Check state therefore lives in the set,
 * keyed by adapter position, rather than in the views, and survives view recycling. Nothing here
 * adds to or removes from the set or listens to the checkbox.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.TextSearchResult;
import com.soldebex.pdf.controls.SearchResultsAdapter;
import com.soldebex.pdf.tools.R;

import java.util.ArrayList;
import java.util.HashSet;

public final class CheckableSearchAdapter extends SearchResultsAdapter {

    /**
     * These are row positions, not result identities. For example, if 2 is in the set, whichever
     * holder binds position 2 shows checked.
     */
    public final HashSet<Integer> checkedPositions = new HashSet<>();

    public CheckableSearchAdapter(Context context, int style, ArrayList<TextSearchResult> results, ArrayList<String> texts) {
        super(style, results, texts);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // Only holders created by createRowHolder have a checkbox; any other holder type is left as the
        // superclass bound it.
        if (viewHolder instanceof CheckableViewHolder) {
            CheckableViewHolder holder = (CheckableViewHolder) viewHolder;
            // Binding sets the box both ways, so a recycled holder that was checked is unchecked
            // when its new position is not in the set.
            boolean hasChecked = checkedPositions.contains(position);
            holder.checkBox.setChecked(hasChecked);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same checkbox holder.
        return createRowHolder(parent);
    }

    @Override
    public final SearchResultsAdapter.RowHolder createRowHolder(ViewGroup parent) {
        // layoutId comes from the superclass and must contain a view with the checkbox id.
        return new CheckableViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public static final class CheckableViewHolder extends SearchResultsAdapter.RowHolder {

        public CheckBox checkBox;

        public CheckableViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
