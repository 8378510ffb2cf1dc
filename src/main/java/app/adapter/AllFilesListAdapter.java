/*
 * Shows a list of DocumentModel rows in a RecyclerView, one isd_list_row per item, and styles each
 * row's icon and background by the file name's suffix. onCreateViewHolder inflates a row and
 * caches its views in AllFilesViewHolder. onBindViewHolder fills those views from items and
 * attaches an ItemOpenClickListener to the row body and an ItemMenuClickListener to the menu
 * button. Both listeners keep this adapter and read its listener field when tapped.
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

import java.util.List;

import interfaces.ItemClickListener;
import app.model.DocumentModel;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AllFilesListAdapter extends RecyclerView.Adapter {
    /**
     * Used only to load the background drawables; it must be non-null by the time a row with a
     * known suffix is bound.
     */
    public Context context;
    /**
     * Receives every open and menu tap from this adapter's rows; the click listeners read this
     * field on each click, so assigning a new one redirects taps on rows already on screen.
     */
    public ItemClickListener listener;
    /**
     * Held as passed in and read on every count and bind; after changing it, the owner has to
     * notify the adapter so rows and positions agree.
     */
    public List<DocumentModel> items;

    /**
     * Looks up the row's views once per inflated row; an id missing from the layout leaves its
     * field null, which binding skips for every view except iconBgLayout.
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
        // The cast holds because onCreateViewHolder creates only AllFilesViewHolder, whatever the
        // view type.
        AllFilesViewHolder viewHolder = (AllFilesViewHolder) holder;
        DocumentModel documentModel = items.get(position);
        // A name of "" hides the button, while "a.txt" shows it. A null name throws here. Both
        // branches set the visibility because holders are reused.
        if (documentModel.name.length() > 0) {
            ImageView menuButton = viewHolder.menuButton;
            if (menuButton != null) {
                menuButton.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView menuButton = viewHolder.menuButton;
            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }
        }
        // Suffix checks are case-sensitive, so "Report.DOCX" matches no branch; a name matching
        // none, such as "notes.csv", leaves the background and icon as they were on this holder.
        if (StringsKt.endsWith(documentModel.name, ".doc", false) || StringsKt.endsWith(documentModel.name, ".docx", false)) {
            LinearLayout iconBgLayout = viewHolder.iconBgLayout;
            // Unlike the other views, a missing icon background throws a NullPointerException here
            // instead of being skipped.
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
            // Selected state is what lets a TextView set to marquee ellipsizing scroll a long
            // name.
            fileName.setSelected(true);
        }
        TextView fileNameView = viewHolder.fileName;
        if (fileNameView != null) {
            fileNameView.setText(documentModel.name);
        }
        TextView fileSize = viewHolder.fileSize;
        if (fileSize != null) {
            // Size and date share one view on two lines; string concatenation turns a null field
            // into the text "null".
            fileSize.setText(documentModel.size + "\n" + documentModel.date);
        }
        LinearLayout openFileLayout = viewHolder.openFileLayout;
        if (openFileLayout != null) {
            // A fresh listener per bind captures this row's model and replaces the one left on a
            // reused view, so a tap opens the item currently shown.
            openFileLayout.setOnClickListener(new ItemOpenClickListener(this, documentModel));
        }
        ImageView menuButton = viewHolder.menuButton;
        if (menuButton != null) {
            // position is the bind-time index that goes to onItemMenuClick.
            menuButton.setOnClickListener(new ItemMenuClickListener(this, documentModel, position, viewHolder));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isd_list_row, parent, false);
        return new AllFilesViewHolder(view);
    }

    /**
     * Stores the three arguments without checks; a null list fails at the first count, a null
     * context at the first styled bind, a null listener at the first tap.
     */
    public AllFilesListAdapter(Context context, ItemClickListener onListItemClick, List<DocumentModel> documentList) {
        this.context = context;
        this.listener = onListItemClick;
        this.items = documentList;
    }
}
