package callbacks;

import com.soldebex.sdf.Obj;

/**
 * Told which stamp was picked in the rubber-stamp dialog: a standard stamp's key or a custom
 * stamp's JSON id, with the stamp's stored object when there is one.
 */
public interface RubberStampCallback {
    void onRubberStampSelected(String stamp);

    void onRubberStampSelected(String stamp, Obj annot);
}
