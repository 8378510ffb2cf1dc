// Stand-in for the PDF SDK's row-click listener of its base list adapter (the SDK's short name kept).
package kc;

import android.view.View;

public interface d_2 {
    void onItemClick(View row, int position);
}
