package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Base binding for the home screen: the drawer layout and the included home content
 * (naavigation_drawer).
 */
public abstract class MainBinding extends ViewDataBinding {
    public final HomeLayoutBaseBinding content;
    public final DrawerLayout drawerLayout;

    public MainBinding(Object obj, View view, HomeLayoutBaseBinding content, DrawerLayout drawerLayout) {
        super(obj, view, 1);
        this.content = content;
        this.drawerLayout = drawerLayout;
    }
}
