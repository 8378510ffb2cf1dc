/*
 * On subscription, finds the stored signature file whose absolute path equals thumbnailPath and
 * emits the file SignatureStorage resolves for it. Files are listed through
 * SignatureStorage.Store, the search stops at the first match, and an error is emitted when
 * nothing matches or the listing is null or empty.
 */
package tortevan;

import android.content.Context;

import java.io.File;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class SignaturePreviewSource implements SingleOnSubscribe<File> {
    public final Context ctx;
    public final String thumbnailPath;

    public SignaturePreviewSource(Context ctx, String thumbnailPath) {
        this.ctx = ctx;
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * A listing with files but no path equal to thumbnailPath fails with a
     * different message than a null or empty listing.
     */
    @Override
    public final void subscribe(SingleEmitter<File> emitter) {
        File[] signatureFiles = SignatureStorage.Store.INSTANCE.getFiles(ctx);
        File targetFile = null;
        if (signatureFiles != null && signatureFiles.length > 0) {
            for (File file : signatureFiles) {
                if (file.getAbsolutePath().equals(this.thumbnailPath)) {
                    targetFile = SignatureStorage.Store.INSTANCE.resolveFile(ctx, file);
                    break;
                }
            }

            // A match whose resolveFile result is null also falls through to the not-found error.
            if (targetFile != null) {
                emitter.onSuccess(targetFile);
                return;
            }

            emitter.onError(new Exception("Could not find the matching signature"));
            return;
        }

        emitter.onError(new Exception("Could not create signature preview"));
    }
}
