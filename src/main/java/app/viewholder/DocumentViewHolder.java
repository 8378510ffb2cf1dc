package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder whose clicks go to the listener of the adapter it belongs to, or of the adapter
 * that selects rows (ItemActionClickListener, ItemSelectClickListener).
 */
public class DocumentViewHolder extends RecyclerView.ViewHolder {
    public Owner adapter;
    public Owner selectionAdapter;

    public interface Listener {
        void onItemClick(DocumentViewHolder holder);
    }

    public static class Owner {
        public Listener listener;
    }

    public DocumentViewHolder(View itemView) {
        super(itemView);
    }
}
