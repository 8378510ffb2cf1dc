package outline;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree shown as a list: its content, parent, children and whether it is expanded. */
public class TreeNode<T> {
    public final T content;
    public TreeNode<T> parent;
    private final List<TreeNode<T>> children = new ArrayList<>();
    private boolean expanded;

    public TreeNode(T content) {
        this.content = content;
    }

    public void setChildren(List<TreeNode<T>> nodes) {
        children.clear();
        for (TreeNode<T> node : nodes) {
            addChild(node);
        }
    }

    public void addChild(TreeNode<T> node) {
        node.parent = this;
        children.add(node);
    }

    public List<TreeNode<T>> getChildren() {
        return children;
    }

    public void expand() {
        expanded = true;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
