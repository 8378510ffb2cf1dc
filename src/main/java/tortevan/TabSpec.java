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
     * The tag always starts null, and pContentDescription is stored as the subtitle.
     */
    public TabSpec(Class<?> fragment, String pName, Drawable pIcon, String pContentDescription, Bundle pArgs, int pId) {
        this.fragmentClass = fragment;
        this.title = pName;
        this.icon = pIcon;
        this.tag = null;
        this.subtitle = pContentDescription;
        this.args = pArgs;
        this.id = pId;
    }
}
