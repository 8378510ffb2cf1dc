package com.obrino.file.opener.pptx.view.ppt.file.viewer;

import android.app.Application;

import com.google.firebase.FirebaseApp;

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
        // What firebase-common's FirebaseInitProvider does on a phone; a no-op once that has run.
        FirebaseApp.initializeApp(this);
        component = new AppComponent(this, new AppContainer(this));
    }

    @Override
    public Object generatedComponent() {
        return component;
    }
}
