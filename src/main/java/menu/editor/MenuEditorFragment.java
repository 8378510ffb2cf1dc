package menu.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.tools.R;

import java.util.ArrayList;

import items.MenuEditorItem;

/**
 * Edits the annotation toolbar's items: long-press a row and drag it to reorder it or to move it
 * between the pinned and the other items; Reset asks the toolbar for its default items. The lists
 * go to the activity's MenuEditorViewModel, which the toolbar observes.
 */
public class MenuEditorFragment extends Fragment {
    public MenuEditorAdapter adapter;
    public MenuEditorViewModel viewModel;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MenuEditorViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu_editor, container, false);
        MenuEditorTheme theme = MenuEditorTheme.fromContext(requireContext());
        root.setBackgroundColor(theme.backgroundColor);
        adapter = new MenuEditorAdapter(theme);
        recyclerView = root.findViewById(R.id.menu_editor_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new l3.DragReorderCallback(adapter, false) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView list, @NonNull RecyclerView.ViewHolder holder) {
                boolean header = holder.getItemViewType() == 1;
                return makeMovementFlags(header ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public void clearView(@NonNull RecyclerView list, @NonNull RecyclerView.ViewHolder holder) {
                super.clearView(list, holder);
                // dropped
                adapter.editMode = false;
                adapter.refresh();
                updateSections();
                viewModel.setMenuItems(new ArrayList<>(adapter.items));
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.itemCallback = new ItemCallback(this, touchHelper);
        root.findViewById(R.id.menu_editor_reset).setOnClickListener(v -> resetToDefaults());
        viewModel.menuItems.observe(getViewLifecycleOwner(), new ListObserver(this));
        return root;
    }

    /** The toolbar answers the Defaults event with its default items, which the editor then takes. */
    void resetToDefaults() {
        viewModel.events.setValue(new Defaults());
        viewModel.menuItems.observe(getViewLifecycleOwner(), new ListObserver(this));
        updateSections();
    }

    /** The pinned items are those after the first header, the visible ones those after the second. */
    void updateSections() {
        ArrayList<MenuEditorItem> pinned = new ArrayList<>();
        ArrayList<MenuEditorItem> visible = new ArrayList<>();
        int headers = 0;
        for (MenuEditorItem item : adapter.items) {
            if (item.header) {
                headers++;
            } else if (headers <= 1) {
                pinned.add(item);
            } else {
                visible.add(item);
            }
        }
        viewModel.pinnedItems.setValue(pinned);
        viewModel.visibleItems.setValue(visible);
    }

    /** A long press on an item row starts its drag once the list has laid out. */
    public static final class ItemCallback {
        public final MenuEditorFragment fragment;
        public final ItemTouchHelper touchHelper;

        public ItemCallback(MenuEditorFragment fragment, ItemTouchHelper touchHelper) {
            this.fragment = fragment;
            this.touchHelper = touchHelper;
        }

        public void onItemLongPressed(int position) {
            fragment.recyclerView.post(new ItemDragStarter(this, position));
        }
    }
}
