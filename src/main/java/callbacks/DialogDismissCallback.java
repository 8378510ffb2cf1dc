package callbacks;

/**
 * Told when a tool dialog has closed.
 */
public interface DialogDismissCallback {
    void onDialogDismiss();
}
