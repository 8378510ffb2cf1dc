package app.listeners;

import tortevan.Logger;

import com.soldebex.pdf.Page;
import com.soldebex.pdf.controls.ViewerTabFragment;
import com.soldebex.pdf.PageIterator;

import java.util.concurrent.Callable;

/**
 * Returns whether any page's getCropBox() value differs from its getBox(5) value.
 * The document is prepared with cancelRendering() and docLockRead() first and released with unlockDocRead()
 * once that succeeded; failures are reported and yield false.
 */
public final class PageCheckCallable implements Callable {
  public final ViewerTabFragment fragment;

  @Override
  public Object call() {
    boolean locked = false;
    try {
      fragment.pdfViewCtrl.cancelRendering();
      fragment.pdfViewCtrl.docLockRead();
      // Set only after both cancelRendering() and docLockRead() return, so unlockDocRead() is skipped when either of them throws.
      locked = true;

      PageIterator pages = fragment.doc.getPageIterator();
      while (pages.hasNext()) {
        Page page = pages.next();
        if (!page.getCropBox().equals(page.getBox(5))) {
          // Returning early still runs the finally block, so unlockDocRead() is called here too.
          return true;
        }
      }
      return false;
    } catch (Exception e) {
      Logger.getInstance().logException(e);
      // A failure gives the same false result as finding no differing page.
      return false;
    } finally {
      if (locked) {
        fragment.pdfViewCtrl.unlockDocRead();
      }
    }
  }

  public PageCheckCallable(ViewerTabFragment fragment) {
    this.fragment = fragment;
  }
}
