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

/**
 * Shows a list that the caller owns; the list is kept by reference. Only names ending in .ppt,
 * .pptx or .pdf get a menu button.
 */
public final class FileListAdapter extends RecyclerView.Adapter {
    public ItemClickListener listener;
    public List<DocumentModel> items;

    /**
     * Looks up each row's views once per inflated row. findViewById returns null for an id the
     * layout lacks, so binding checks each view for null.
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
        ImageView imageView3;
        FileViewHolder fileViewHolder = viewHolder;
        DocumentModel currentItem = items.get(position);
        // Both branches are needed because holders are reused: a button hidden for one row must be
        // shown again for the next. ".pptx" needs its own test, because "deck.pptx" does not end
        // with ".ppt".
        if (StringsKt.endsWith(currentItem.name, ".ppt", false) || StringsKt.endsWith(currentItem.name, ".pptx", false) || StringsKt.endsWith(currentItem.name, ".pdf", false)) {
            ImageView imageView4 = viewHolder.menuButton;
            if (imageView4 != null) {
                // 0 is View.VISIBLE; 8 below is View.GONE, which also frees the button's space.
                imageView4.setVisibility(0);
            }
        } else {
            ImageView imageView5 = viewHolder.menuButton;
            if (imageView5 != null) {
                imageView5.setVisibility(8);
            }
        }
        if (StringsKt.endsWith(currentItem.name, ".pdf", false) && (imageView3 = viewHolder.fileTypeIcon) != null) {
            imageView3.setImageResource(R.drawable.new_pdf_svg);
        } else if ((imageView3 = viewHolder.fileTypeIcon) != null) {
            // A reused holder may still show a PDF icon; other rows get the row layout's
            // presentation icon back.
            imageView3.setImageResource(R.drawable.new_ppt_svg);
        }
        TextView textView2 = viewHolder.fileName;
        if (textView2 != null) {
            // A TextView runs a marquee only while it is selected. This matters if the row layout
            // uses marquee ellipsizing for the name.
            textView2.setSelected(true);
        }
        TextView textView3 = viewHolder.fileName;
        if (textView3 != null) {
            textView3.setText(currentItem.name);
        }
        TextView textView4 = viewHolder.fileSize;
        if (textView4 != null) {
            // Shows two lines: the size, then the date below it.
            textView4.setText(currentItem.size + "\n" + currentItem.date);
        }
        LinearLayout linearLayout2 = viewHolder.openFileLayout;
        if (linearLayout2 != null) {
            linearLayout2.setOnClickListener(new OpenFileClickListener(this, currentItem));
        }
        ImageView imageView6 = viewHolder.menuButton;
        if (imageView6 != null) {
            // Load the convert icon into the menu button through the shared image loader
            Integer convertIcon = R.drawable.ic_orange_convert;
            Context context = imageView6.getContext();
            ImageLoader imageLoader = Coil.imageLoader(context);
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageView6.getContext());
            requestBuilder.data(convertIcon);
            requestBuilder.target(new ImageViewTarget(imageView6));
            // enqueue is asynchronous, so the icon appears after this method returns.
            imageLoader.enqueue(requestBuilder.build());
        }
        ImageView imageView7 = viewHolder.menuButton;
        if (imageView7 != null) {
            // position is the index at bind time, and it is handed to onItemMenuClick unchanged.
            imageView7.setOnClickListener(new MenuClickListener(this, currentItem, position, fileViewHolder));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isd_list_row, parent, false);
        return new FileViewHolder(view);
    }

    public FileListAdapter(ItemClickListener onListItemClick, List<DocumentModel> fileList) {
        this.listener = onListItemClick;
        this.items = fileList;
    }
}
