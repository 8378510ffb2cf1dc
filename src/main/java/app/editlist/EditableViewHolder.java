/*
 * Holds the views of one editable list row, looked up once from the dialog_edit_listview_item
 * layout so that EditableAdapter can toggle text and edit views without repeated lookups.
 */
package app.editlist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.tools.R;

public final class EditableViewHolder extends RecyclerView.ViewHolder {

    public final EditText editText;
    /**
     * This is looked up here but not read by EditableAdapter.
     */
    public final TextView pageNumber;
    public final ImageButton contextButton, confirmButton;
    public final TextView textView;

    public EditableViewHolder(View view) {
        super(view);
        textView = view.findViewById(R.id.text_view);
        editText = view.findViewById(R.id.edit_text);
        contextButton = view.findViewById(R.id.context_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        pageNumber = view.findViewById(R.id.page_number);
    }
}
