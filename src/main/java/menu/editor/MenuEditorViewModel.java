/*
 * View-model state for the menu editor: three observable item lists and an event stream carrying
 * Defaults payloads. All four start with no value. Only menuItems has a setter, and ListObserver
 * reads it once.
 */
package menu.editor;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import events.EventLiveData;
import items.MenuEditorItem;

public final class MenuEditorViewModel extends AndroidViewModel {

    public final MutableLiveData<ArrayList<MenuEditorItem>> menuItems;
    public final MutableLiveData<ArrayList<MenuEditorItem>> pinnedItems;
    public final MutableLiveData<ArrayList<MenuEditorItem>> visibleItems;
    public final EventLiveData<Defaults> events;


    public MenuEditorViewModel(Application application) {
        super(application);

        this.menuItems = new MutableLiveData<ArrayList<MenuEditorItem>>();
        this.pinnedItems = new MutableLiveData<ArrayList<MenuEditorItem>>();
        this.visibleItems = new MutableLiveData<ArrayList<MenuEditorItem>>();
        this.events = new EventLiveData<Defaults>();
    }


    public final void setMenuItems(ArrayList<MenuEditorItem> menuItems) {
        // LiveData.setValue must be called on the main thread; observers receive this exact list
        // reference.
        this.menuItems.setValue(menuItems);
    }
}
