package app.documents2;

import app.permission.ui.ActivityInjector;

/**
 * Only combines the injector interfaces; it declares no members of its own.
 */
public abstract class DocumentItemBase implements ActivityInjector, td.a_2, vd.a_2 {
}
