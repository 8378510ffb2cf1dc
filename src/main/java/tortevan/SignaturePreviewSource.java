package tortevan;

import android.content.Context;

import java.io.File;

import ae.j_2;
import ae.l_2;
import me.b_2;

public final class SignaturePreviewSource implements l_2<File> {
    public final Context ctx;
    public final String thumbnailPath;

    public SignaturePreviewSource(Context ctx, String thumbnailPath) {
        this.ctx = ctx;
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * k must be a b_2.a_2. A listing with files but no path equal to thumbnailPath fails with a
     * different message than a null or empty listing. thumbnailPath must be non-null once any file
     * is listed.
     */
    @Override
    public final void b(j_2<File> k) {
        File[] signaturePaths = SignatureFiles.Holder.instance.listFiles(ctx);
        File targetFile = null;
        if (signaturePaths != null && signaturePaths.length > 0) {
            for (File fi : signaturePaths) {
                if (this.thumbnailPath.equals(fi.getAbsolutePath())) {
                    targetFile = SignatureFiles.Holder.instance.resolveFile(ctx, fi);
                    break;
                }
            }

            if (targetFile != null) {
                ((b_2.a_2) k).b(targetFile);
                return;
            }

            ((b_2.a_2) k).c(new Exception("Could not find the matching signature"));
            return;
        }

        ((b_2.a_2) k).c(new Exception("Could not create signature preview"));
    }
}
