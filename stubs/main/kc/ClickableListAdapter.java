// Stand-in for the PDF SDK's base list adapter: binds a row click to
// the listener given at construction, if any.
package kc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final OnItemClickListener listener;

    public ClickableListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }
}
