// Stand-in for the PDF SDK's base list adapter (the SDK's short name kept): binds a row click to
// the listener given at construction, if any.
package kc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class c_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final d_2 listener;

    public c_2(d_2 listener) {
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
