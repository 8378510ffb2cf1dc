package app.ixleno;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import tortevan.AnnotStore;
import app.disposable.CompositeDisposable;
import app.observable.ListenerLiveData;
import app.pages.Page;
import app.pages.PageImage;
import app.pages.PageList;
import app.toolmode.ToolModeHelper;
import styles.AnnotStyle;

/**
 * Holds the page list state and one-off preview events for the style UI. Subscriptions are
 * collected in disposables.
 */
public final class AnnotStyleViewModel extends AndroidViewModel {
  public final CompositeDisposable disposables = new CompositeDisposable();
  public final ListenerLiveData<PageList> stateLiveData = new ListenerLiveData<>();
  public final ListenerLiveData<PageImage> eventLiveData = new ListenerLiveData<>();

  public AnnotStyleViewModel(@NonNull Application app) {
    super(app);
  }

  @Override
  public void onCleared() {
    // Disposes everything added to disposables when the view model is cleared.
    this.disposables.dispose();
  }

  // Load the annotation style for the type, page and id, then save it with the new data
  public void createAndSaveAnnot(Context context, int annotType, String data, String annotId, int pageNum) {
    // this is to get the correct annotation style
    AnnotStyle newAnnot = ToolModeHelper.getInstance().getAnnotStyle(context, annotType, pageNum, annotId);
    // If the lookup returns null, saveAnnot does nothing.
    saveAnnot(newAnnot, data, annotId, pageNum);
  }

  public void updateAnnotTextByType(int annotType, String data) {
    PageList state = getState();
    if (state != null) {
      // Only page 0 is searched. Each item of the given type is saved with the state's name as
      // annotId and page 0.
      ArrayList<AnnotStyle> styles = state.getPage(0).items;
      if (styles != null) {
        for (AnnotStyle item : styles) {
          if (item != null && annotType == item.annotType) {
            this.saveAnnot(item, data, state.getName(), 0);
          }
        }
      }
    }
  }

  public void saveAnnot(@Nullable AnnotStyle annot, String data, String annotId, int pageNumber) {
    if (annot != null) {
      annot.data = data;
      // The style is persisted before the list changes, so it is stored even when no state exists.
      AnnotStore.saveAnnotStyle(this.getApplication().getApplicationContext(), annot.annotType, pageNumber, annotId, annot.getProps());
      // The saved style takes the place of its page's style of its type; the page's other styles
      // stay. A page the state does not hold has no list to change.
      PageList state = getState();
      if (state != null && pageNumber < state.getPageCount()) {
        ArrayList<AnnotStyle> items = state.getPage(pageNumber).items;
        ArrayList<AnnotStyle> newAnnotList = new ArrayList<>();
        if (items != null) {
          for (AnnotStyle item : items) {
            newAnnotList.add(item != null && item.annotType == annot.annotType ? annot : item);
          }
        }
        if (!newAnnotList.contains(annot)) {
          newAnnotList.add(annot);
        }

        // replace the items of the page
        this.setAnnotList(newAnnotList, pageNumber);
      }
    }
  }

  /**
   * Mutates the page in place, then calls notifyListeners so observers see the change. Without state
   * the call does nothing.
   */
  public void setAnnotList(ArrayList<AnnotStyle> list, int pageNumber) {
    PageList state = getState();
    if (state != null) {
      Page newPage = state.getPage(pageNumber);
      newPage.items = list;
      state.notifyListeners();
    }
  }

  @Nullable
  public ArrayList<AnnotStyle> getAnnotList() {
    ArrayList<AnnotStyle> items = null;
    PageList state = getState();
    // pair.first is cast to Page. A null pair gives a null list.
    Pair pair = null;
    if (state != null) {
      pair = state.findFirstSelected();
    }
    if (pair != null) {
      items = ((Page) pair.first).items;
    }
    return items;
  }

  @Nullable
  public PageList getState() {
    return this.stateLiveData.getValue();
  }

  public void observeState(LifecycleOwner owner, Observer<PageList> observer) {
    this.stateLiveData.observe(owner, observer);
  }
}
