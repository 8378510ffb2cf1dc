/*
 * Reports taps on a RecyclerView's rows by setting a click listener on each child view as it is
 * attached and removing it when the view is detached. The index passed on is the row's adapter
 * position at the moment of the click, and nothing is reported while listener is null.
 */
package helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells its listener which item of a RecyclerView was tapped.
 */
public final class ItemSelectHelper {
    public ItemSelectListener listener;

    public interface ItemSelectListener {
        void onItemSelected(RecyclerView recyclerView, View view, int index);
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Reading the position inside the click, not at attach time, keeps it correct
                // after rows move; NO_POSITION, as for a row being removed, is dropped.
                view.setOnClickListener(v -> {
                    int index = recyclerView.getChildAdapterPosition(v);
                    if (listener != null && index != RecyclerView.NO_POSITION) {
                        listener.onItemSelected(recyclerView, v, index);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Clearing the listener on detach means a recycled view gets a fresh listener when
                // it is attached again.
                view.setOnClickListener(null);
            }
        });
    }
}
