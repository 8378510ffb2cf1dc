package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

import java.util.List;

import interfaces.ItemClickListener;
import app.model.DocumentModel;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists files of any type. It shows the menu button for every row whose name is non-empty and
 * picks the icon from the suffix.
 */
public final class AllFilesListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ItemClickListener listener;
    public List<DocumentModel> items;

    /**
     * Finds each row's views once per inflated row. Ids absent from the layout leave null fields,
     * which binding tolerates.
     */
    public static final class AllFilesViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public TextView fileSize;
        public LinearLayout openFileLayout;
        public LinearLayout iconBgLayout;
        public ImageView menuButton;
        public ImageView fileTypeIcon;

        public AllFilesViewHolder(View view) {
            super(view);
            this.fileName = view.findViewById(R.id.fileName);
            this.fileSize = view.findViewById(R.id.fileSize);
            this.openFileLayout = view.findViewById(R.id.openFile);
            this.iconBgLayout = view.findViewById(R.id.iconBgLinear);
            this.menuButton = view.findViewById(R.id.menuItem);
            this.fileTypeIcon = view.findViewById(R.id.fileType);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllFilesViewHolder viewHolder = (AllFilesViewHolder) holder;
        DocumentModel documentModel = items.get(position);
        AllFilesViewHolder holder2 = viewHolder;
        // A name of "" hides the button (8 is View.GONE), while "a.txt" shows it (0 is
        // View.VISIBLE). A null name throws here. Both branches set the visibility because holders
        // are reused.
        if (documentModel.name.length() > 0) {
            ImageView imageView3 = viewHolder.menuButton;
            if (imageView3 != null) {
                imageView3.setVisibility(0);
            }
        } else {
            ImageView imageView4 = viewHolder.menuButton;
            if (imageView4 != null) {
                imageView4.setVisibility(8);
            }
        }
        // Suffixes are tested in order and the first match wins. ".docx" and ".xlsx" are tested
        // separately, because "a.xlsx" does not end with ".xls".
        if (StringsKt.endsWith(documentModel.name, ".doc", false) || StringsKt.endsWith(documentModel.name, ".docx", false)) {
            LinearLayout linearLayout2 = viewHolder.iconBgLayout;
            // The background view must exist for matching names. The other views are skipped when
            // they are missing.
            Intrinsics.checkNotNull(linearLayout2);
            // The drawables come from the constructor's context, not from the row view's own
            // context.
            linearLayout2.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradientdocxbg));
            ImageView imageView5 = viewHolder.fileTypeIcon;
            if (imageView5 != null) {
                imageView5.setImageResource(R.drawable.ic_docx);
            }
        } else if (StringsKt.endsWith(documentModel.name, ".xls", false) || StringsKt.endsWith(documentModel.name, ".xlsx", false)) {
            LinearLayout linearLayout3 = viewHolder.iconBgLayout;
            Intrinsics.checkNotNull(linearLayout3);
            linearLayout3.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradientxlsxbg));
            ImageView imageView6 = viewHolder.fileTypeIcon;
            if (imageView6 != null) {
                imageView6.setImageResource(R.drawable.ic_xlsx);
            }
        } else if (StringsKt.endsWith(documentModel.name, ".pdf", false)) {
            LinearLayout linearLayout4 = viewHolder.iconBgLayout;
            Intrinsics.checkNotNull(linearLayout4);
            linearLayout4.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradientpdfbg));
            ImageView imageView7 = viewHolder.fileTypeIcon;
            if (imageView7 != null) {
                imageView7.setImageResource(R.drawable.new_pdf_svg);
            }
        } else if (StringsKt.endsWith(documentModel.name, ".txt", false)) {
            LinearLayout linearLayout5 = viewHolder.iconBgLayout;
            Intrinsics.checkNotNull(linearLayout5);
            linearLayout5.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradienttxtbg));
            ImageView imageView9 = viewHolder.fileTypeIcon;
            if (imageView9 != null) {
                imageView9.setImageResource(R.drawable.ic_txt);
            }
        } else if (StringsKt.endsWith(documentModel.name, ".ppt", false) || StringsKt.endsWith(documentModel.name, ".pptx", false)) {
            LinearLayout linearLayout7 = viewHolder.iconBgLayout;
            Intrinsics.checkNotNull(linearLayout7);
            linearLayout7.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradientpptbg));
            ImageView imageView11 = viewHolder.fileTypeIcon;
            if (imageView11 != null) {
                imageView11.setImageResource(R.drawable.new_ppt_svg);
            }
        }
        TextView textView2 = viewHolder.fileName;
        if (textView2 != null) {
            // Selection is what lets a TextView marquee run, if the row layout uses marquee
            // ellipsizing.
            textView2.setSelected(true);
        }
        TextView textView3 = viewHolder.fileName;
        if (textView3 != null) {
            textView3.setText(documentModel.name);
        }
        TextView textView4 = viewHolder.fileSize;
        if (textView4 != null) {
            // The size is on one line and the date on the next.
            textView4.setText(documentModel.size + "\n" + documentModel.date);
        }
        LinearLayout linearLayout6 = viewHolder.openFileLayout;
        if (linearLayout6 != null) {
            linearLayout6.setOnClickListener(new ItemOpenClickListener(this, documentModel));
        }
        ImageView imageView10 = viewHolder.menuButton;
        if (imageView10 != null) {
            // holder2 is the same holder as viewHolder. position is the bind-time index that goes
            // to onItemMenuClick.
            imageView10.setOnClickListener(new ItemMenuClickListener(this, documentModel, position, holder2));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row. The parent provides only the
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isd_list_row, parent, false);
        return new AllFilesViewHolder(view);
    }

    public AllFilesListAdapter(Context context, ItemClickListener onListItemClick, List<DocumentModel> documentList) {
        this.context = context;
        this.listener = onListItemClick;
        this.items = documentList;
    }
}
