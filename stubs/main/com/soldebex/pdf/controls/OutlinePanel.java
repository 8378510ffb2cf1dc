package com.soldebex.pdf.controls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BookmarkListLoader;

import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.PDFViewCtrl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import outline.BookmarkItem;
import outline.OutlineMoveDialog;
import outline.TreeNode;

/**
 * Stand-in for the PDF SDK's outline panel, which this project lacks: the document's bookmark tree
 * as a list (open entries show their children), loaded with BookmarkListLoader, with a selection
 * that the delete and move actions work on; a tapped entry's page is shown.
 */
public class OutlinePanel extends Fragment implements OutlineMoveDialog.Callback {
    public PDFViewCtrl pdfViewCtrl;
    /** The selected entries. */
    public final ArrayList<TreeNode> selected = new ArrayList<>();
    public final OutlineAdapter adapter = new OutlineAdapter();
    /** The outline was changed; the document is read-only (children are not read ahead). */
    public boolean outlineChanged;
    public boolean readOnly;
    public OutlineMoveDialog moveDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        if (pdfViewCtrl != null && pdfViewCtrl.getDoc() != null) {
            Observable.create(new BookmarkListLoader(this, new ArrayList<>(pdfViewCtrl.getDoc().getOutline())))
                    .subscribe(adapter::setNodes);
        }
    }

    /** After an entry was moved: nothing is selected, and the outline is listed anew. */
    @Override
    public void onOutlineMoved(Bookmark moved) {
        clearSelection();
        onViewCreated(requireView(), null);
    }

    /** After entries were removed: nothing is selected any more. */
    public void clearSelection() {
        selected.clear();
    }

    /** The tree's entries as rows: the top-level nodes and the children of expanded nodes. */
    public class OutlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<TreeNode<BookmarkItem>> roots = new ArrayList<>();

        public void setNodes(List<TreeNode<BookmarkItem>> nodes) {
            roots.clear();
            roots.addAll(nodes);
            notifyDataSetChanged();
        }

        public List<TreeNode> rows() {
            List<TreeNode> rows = new ArrayList<>();
            for (TreeNode<BookmarkItem> n : roots) add(n, rows);
            return rows;
        }

        private static void add(TreeNode<?> node, List<TreeNode> rows) {
            rows.add(node);
            if (node.isExpanded()) {
                for (TreeNode<?> child : node.getChildren()) add(child, rows);
            }
        }

        /** The node's row. */
        public Integer rowOf(TreeNode node) {
            return rows().indexOf(node);
        }

        /** Takes the node (with its children) out of the list. */
        public void remove(TreeNode node) {
            if (node.parent != null) {
                node.parent.getChildren().remove(node);
            } else {
                roots.remove(node);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BookmarkItem item = (BookmarkItem) rows().get(position).content;
            ((TextView) holder.itemView).setText(item.link != null ? item.link.getTitle() : "");
            // a tap goes to the entry's page
            holder.itemView.setOnClickListener(v -> pdfViewCtrl.setCurrentPage(item.link != null ? item.link.getPageNumber() : 0));
        }

        @Override
        public int getItemCount() {
            return rows().size();
        }
    }
}
