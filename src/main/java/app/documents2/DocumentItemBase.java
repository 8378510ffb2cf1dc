/*
 * Declares an abstract type that joins MainActivityInjector and two other interfaces, with no
 * members of its own.
 */
package app.documents2;

import app.permission.ui.MainActivityInjector;

public abstract class DocumentItemBase implements MainActivityInjector, td.a_2, vd.a_2 {
}
