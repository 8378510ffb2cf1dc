/*
 * Holds one page's selection flag and its list of annotation styles; addItem appends the style
 * that ToolModeHelper's singleton returns for the arguments passed in.
 */
package app.pages;

import android.content.Context;

import java.util.ArrayList;

import app.toolmode.ToolModeHelper;
import styles.AnnotStyle;

public final class Page {
   public boolean selected;
   public ArrayList<AnnotStyle> items;

   public final void addItem(final Context context, final int pageNumber, final int itemIndex, final String data) {
      // items stays null until the first addItem call, so readers must allow for a page with no
      // list.
      if (this.items == null) {
         this.items = new ArrayList();
      }

      this.items.add(ToolModeHelper.getInstance().getAnnotStyle(context, pageNumber, itemIndex, data));
   }
}
