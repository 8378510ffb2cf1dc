/*
 * Plain holder for one tab's settings: the fragment class to show, its arguments, title, icon,
 * subtitle, id and a tag that the constructor leaves null. All fields are public and can change
 * after construction.
 */
package tortevan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public final class TabSpec {
    public int id;
    public String subtitle;
    public Class<?> fragmentClass;
    public Drawable icon;
    public Bundle args;
    public String tag;
    public String title;

    /**
     * The tag always starts null, and contentDescription is stored as the subtitle.
     */
    public TabSpec(Class<?> fragment, String title, Drawable icon, String contentDescription, Bundle args, int id) {
        this.fragmentClass = fragment;
        this.title = title;
        this.icon = icon;
        this.tag = null;
        this.subtitle = contentDescription;
        this.args = args;
        this.id = id;
    }
}
