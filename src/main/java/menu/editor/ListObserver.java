/*
 * One-shot observer that pushes the first list emitted by the view model's menuItems into the
 * fragment's adapter, then unregisters itself. It unregisters even when the adapter is still null,
 * so that list is dropped and later changes are never applied.
 */
package menu.editor;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import items.MenuEditorItem;

public final class ListObserver implements Observer {

    public final MenuEditorFragment owner;

    @Override
    public final void onChanged(Object object) {
        ArrayList<MenuEditorItem> menuItems = (ArrayList<MenuEditorItem>) object;
        if (this.owner.adapter != null) {
            this.owner.adapter.setItems(menuItems);
        }
        this.owner.viewModel.menuItems.removeObserver(this);
    }

    public ListObserver(MenuEditorFragment owner) {
        this.owner = owner;
    }
}
