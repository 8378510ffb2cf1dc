package app.pages;

import android.content.Context;

import java.util.ArrayList;

import app.items.Item;
import app.toolmode.ToolMode;

public final class Page2 {
   public boolean selected;
   public ArrayList<Item> items;

   public final void addItem(final Context context, final int pageNumber, final int itemIndex, final String data) {
      // items stays null until the first add, so readers must handle a null list.
      if (this.items == null) {
         this.items = new ArrayList();
      }

      this.items.add(ToolMode.getInstance().createItem(context, pageNumber, itemIndex, data));
   }
}
