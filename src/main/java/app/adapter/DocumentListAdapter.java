/*
 * Binds a list of DocumentModel rows into isd_list_row views for a RecyclerView.
 * onCreateViewHolder inflates a row and caches its views in DocumentViewHolder. onBindViewHolder
 * fills those views from documents and puts a DocumentOpenClickListener on the row body and a
 * DocumentMenuClickListener on the menu button. Those listeners keep this adapter and look up its
 * listener field only when tapped. This adapter never changes the menu button's visibility, so the
 * button keeps the layout's setting.
 */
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

import java.util.ArrayList;

import interfaces.ItemClickListener;
import app.model.DocumentModel;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists presentation, word, spreadsheet, PDF and text documents and styles each row by its suffix.
 * The context passed in supplies the background drawables.
 */
public final class DocumentListAdapter extends RecyclerView.Adapter {
    /**
     * Only consulted by ContextCompat.getDrawable for the row backgrounds.
     */
    public Context context;
    /**
     * Target of all row taps; the click listeners read this field at click time rather than at
     * bind time.
     */
    public ItemClickListener listener;
    /**
     * Stored by reference as given; getItemCount and onBindViewHolder read it live, so edits need
     * a matching notify call on the adapter.
     */
    public ArrayList<DocumentModel> documents;

    /**
     * Caches the row's views once; an id absent from the layout gives a null field that binding
     * tolerates, except for iconBgLayout.
     */
    public static final class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public TextView fileSize;
        public LinearLayout openFileLayout;
        public LinearLayout iconBgLayout;
        public ImageView menuButton;
        public ImageView fileTypeIcon;

        public DocumentViewHolder(View view) {
            super(view);
            this.fileName = view.findViewById(R.id.fileName);
            this.fileSize = view.findViewById(R.id.fileSize);
            this.openFileLayout = view.findViewById(R.id.openFile);
            this.menuButton = view.findViewById(R.id.menuItem);
            this.fileTypeIcon = view.findViewById(R.id.fileType);
            this.iconBgLayout = view.findViewById(R.id.iconBgLinear);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.documents.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which builds only DocumentViewHolder, so the
        // cast holds.
        DocumentViewHolder viewHolder = (DocumentViewHolder) holder;
        DocumentModel documentModel = documents.get(position);
        // The first match wins and matching is case-sensitive: "a.pdf" gets the PDF styling, while
        // "A.PDF" and "a.csv" get none and keep this holder's earlier background and icon.
        if (StringsKt.endsWith(documentModel.name, ".doc", false) || StringsKt.endsWith(documentModel.name, ".docx", false)) {
            LinearLayout iconBgLayout = viewHolder.iconBgLayout;
            // Throws NullPointerException if the row has no iconBgLinear view; the other views are
            // simply skipped when missing.
            Intrinsics.checkNotNull(iconBgLayout);
            iconBgLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradientdocxbg));
            ImageView fileTypeIcon = viewHolder.fileTypeIcon;
            if (fileTypeIcon != null) {
                fileTypeIcon.setImageResource(R.drawable.ic_docx);
            }
        } else if (StringsKt.endsWith(documentModel.name, ".xls", false) || StringsKt.endsWith(documentModel.name, ".xlsx", false)) {
            LinearLayout iconBgLayout = viewHolder.iconBgLayout;
            Intrinsics.checkNotNull(iconBgLayout);
            iconBgLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradientxlsxbg));
            ImageView fileTypeIcon = viewHolder.fileTypeIcon;
            if (fileTypeIcon != null) {
                fileTypeIcon.setImageResource(R.drawable.ic_xlsx);
            }
        } else if (StringsKt.endsWith(documentModel.name, ".pdf", false)) {
            LinearLayout iconBgLayout = viewHolder.iconBgLayout;
            Intrinsics.checkNotNull(iconBgLayout);
            iconBgLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradientpdfbg));
            ImageView fileTypeIcon = viewHolder.fileTypeIcon;
            if (fileTypeIcon != null) {
                fileTypeIcon.setImageResource(R.drawable.new_pdf_svg);
            }
        } else if (StringsKt.endsWith(documentModel.name, ".txt", false)) {
            LinearLayout iconBgLayout = viewHolder.iconBgLayout;
            Intrinsics.checkNotNull(iconBgLayout);
            iconBgLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradienttxtbg));
            ImageView fileTypeIcon = viewHolder.fileTypeIcon;
            if (fileTypeIcon != null) {
                fileTypeIcon.setImageResource(R.drawable.ic_txt);
            }
        } else if (StringsKt.endsWith(documentModel.name, ".ppt", false) || StringsKt.endsWith(documentModel.name, ".pptx", false)) {
            LinearLayout iconBgLayout = viewHolder.iconBgLayout;
            Intrinsics.checkNotNull(iconBgLayout);
            iconBgLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.gradientpptbg));
            ImageView fileTypeIcon = viewHolder.fileTypeIcon;
            if (fileTypeIcon != null) {
                fileTypeIcon.setImageResource(R.drawable.new_ppt_svg);
            }
        }
        TextView fileName = viewHolder.fileName;
        if (fileName != null) {
            // Selection starts the marquee on a TextView configured for marquee ellipsizing, so
            // long names can scroll.
            fileName.setSelected(true);
        }
        TextView fileNameView = viewHolder.fileName;
        if (fileNameView != null) {
            fileNameView.setText(documentModel.name);
        }
        TextView fileSize = viewHolder.fileSize;
        if (fileSize != null) {
            // For example, size "2 MB" and date "today" show as two lines, "2 MB" over "today".
            fileSize.setText(documentModel.size + "\n" + documentModel.date);
        }
        LinearLayout openFileLayout = viewHolder.openFileLayout;
        if (openFileLayout != null) {
            // Replaced on every bind so a recycled row opens the document it now shows, not the
            // one it showed before.
            openFileLayout.setOnClickListener(new DocumentOpenClickListener(this, documentModel));
        }
        ImageView menuButton = viewHolder.menuButton;
        if (menuButton != null) {
            // position is frozen at bind time and reaches onItemMenuClick unchanged, so it matches
            // the row's index only until the list changes without a rebind.
            menuButton.setOnClickListener(new DocumentMenuClickListener(this, documentModel, position, viewHolder));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView attaches it, while parent supplies the layout
        // parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isd_list_row, parent, false);
        return new DocumentViewHolder(view);
    }

    /**
     * No argument is checked; each null shows up later, at the first count, styled bind or click.
     */
    public DocumentListAdapter(Context context, ItemClickListener onListItemClick, ArrayList<DocumentModel> documentList) {
        this.context = context;
        this.listener = onListItemClick;
        this.documents = documentList;
    }
}
