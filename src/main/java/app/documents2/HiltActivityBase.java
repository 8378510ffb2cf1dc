package app.documents2;

/**
 * Only combines the activity interfaces listed; it declares no members.
 */
public abstract class HiltActivityBase implements td.c_2.b_2, vd.a_2 {
}
