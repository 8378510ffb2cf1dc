package com.obrino.file.opener.pptx.view.ppt.file.viewer;

import android.app.Application;

import components.GeneratedComponentHolder;
import l4.AppContainer;

/**
 * The app's Application: it makes the one AppContainer (database and file repository) and the
 * component through which every screen's view-model factory reaches it.
 */
public final class DocumentViewerApp extends Application implements GeneratedComponentHolder {
    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = new AppComponent(this, new AppContainer(this));
    }

    @Override
    public Object generatedComponent() {
        return component;
    }
}
