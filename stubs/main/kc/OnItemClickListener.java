// Stand-in for the PDF SDK's row-click listener of its base list adapter.
package kc;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View row, int position);
}
