/*
 * Binds DocumentModel rows into isd_list_row views for a RecyclerView, using only two icons: the
 * PDF icon for .pdf names and the presentation icon for everything else. The menu button shows
 * only for .ppt, .pptx and .pdf names, and on every bind its image is loaded through Coil's shared
 * loader as a convert icon. Each bind attaches an OpenFileClickListener to the row body and a
 * MenuClickListener to the button, and both read this adapter's listener field when tapped. No
 * Context is held; the button's own context serves Coil.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.ImageViewTarget;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

import java.util.List;

import interfaces.ItemClickListener;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

public final class FileListAdapter extends RecyclerView.Adapter {
    /**
     * Receives every tap from this adapter's rows; the click listeners look it up at click time.
     */
    public ItemClickListener listener;
    /**
     * Kept as passed in and read on each count and bind; changing it needs a notify call on the
     * adapter.
     */
    public List<DocumentModel> items;

    /**
     * No icon background view is cached here, since this adapter never styles one.
     */
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public TextView fileSize;
        public LinearLayout openFileLayout;
        public ImageView menuButton;
        public ImageView fileTypeIcon;

        public FileViewHolder(View view) {
            super(view);
            this.fileName = view.findViewById(R.id.fileName);
            this.fileSize = view.findViewById(R.id.fileSize);
            this.openFileLayout = view.findViewById(R.id.openFile);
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
        FileViewHolder viewHolder = (FileViewHolder) holder;
        ImageView fileTypeIcon;
        DocumentModel currentItem = items.get(position);
        // Case-sensitive: "deck.pptx" shows the button, while "deck.PPTX" and "notes.txt" hide it.
        if (StringsKt.endsWith(currentItem.name, ".ppt", false) || StringsKt.endsWith(currentItem.name, ".pptx", false) || StringsKt.endsWith(currentItem.name, ".pdf", false)) {
            ImageView menuButton = viewHolder.menuButton;
            if (menuButton != null) {
                // View.GONE below also frees the button's space.
                menuButton.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView menuButton = viewHolder.menuButton;
            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }
        }
        // Because the assignment sits inside the condition, a null icon view skips the PDF branch;
        // the else branch then re-reads it, finds null again and does nothing.
        if (StringsKt.endsWith(currentItem.name, ".pdf", false) && (fileTypeIcon = viewHolder.fileTypeIcon) != null) {
            fileTypeIcon.setImageResource(R.drawable.new_pdf_svg);
        } else if ((fileTypeIcon = viewHolder.fileTypeIcon) != null) {
            // A reused holder may still show a PDF icon; other rows get the row layout's
            // presentation icon back.
            fileTypeIcon.setImageResource(R.drawable.new_ppt_svg);
        }
        TextView fileName = viewHolder.fileName;
        if (fileName != null) {
            fileName.setSelected(true);
        }
        TextView fileNameView = viewHolder.fileName;
        if (fileNameView != null) {
            fileNameView.setText(currentItem.name);
        }
        TextView fileSize = viewHolder.fileSize;
        if (fileSize != null) {
            fileSize.setText(currentItem.size + "\n" + currentItem.date);
        }
        LinearLayout openFileLayout = viewHolder.openFileLayout;
        if (openFileLayout != null) {
            openFileLayout.setOnClickListener(new OpenFileClickListener(this, currentItem));
        }
        ImageView menuIconView = viewHolder.menuButton;
        if (menuIconView != null) {
            // Load the convert icon into the menu button through the shared image loader
            Integer convertIcon = R.drawable.ic_orange_convert;
            Context context = menuIconView.getContext();
            ImageLoader imageLoader = Coil.imageLoader(context);
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(menuIconView.getContext());
            requestBuilder.data(convertIcon);
            requestBuilder.target(new ImageViewTarget(menuIconView));
            // enqueue returns at once and sets the drawable later on the main thread, so the icon
            // can appear after this bind returns; the load also runs when the button is hidden.
            imageLoader.enqueue(requestBuilder.build());
        }
        ImageView menuButton = viewHolder.menuButton;
        if (menuButton != null) {
            // position is the bind-time index; MenuClickListener hands it to onItemMenuClick
            // unchanged.
            menuButton.setOnClickListener(new MenuClickListener(this, currentItem, position, viewHolder));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, which leaves adding the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isd_list_row, parent, false);
        return new FileViewHolder(view);
    }

    /**
     * Neither argument is checked; a null list fails at the first count.
     */
    public FileListAdapter(ItemClickListener onListItemClick, List<DocumentModel> fileList) {
        this.listener = onListItemClick;
        this.items = fileList;
    }
}
