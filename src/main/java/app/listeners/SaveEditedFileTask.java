package app.listeners;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import tortevan.DeviceUtils;
import tortevan.Logger;
import com.soldebex.pdf.controls.ViewerTabFragment;
import android.preference.PreferenceManager;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import streams.StreamUtils;

/**
 * Writes the bytes of viewer.editedFile back to the content URI in documentPath. It emits false once a copy finished
 * and true when it did not; on true the path of editedFile is kept in preferences.
 */
public final class SaveEditedFileTask implements SingleOnSubscribe<Boolean> {
    public final Activity activity;
    public final ViewerTabFragment viewer;

    public SaveEditedFileTask(ViewerTabFragment viewer, Activity activity) {
        this.viewer = viewer;
        this.activity = activity;
    }

    @Override
    public final void
    subscribe(SingleEmitter<Boolean> emitter) {
        Boolean result = false;
        Uri uri = Uri.parse(viewer.documentPath);
        if (viewer.writeBackPending) {
            viewer.writeBackDone = false;
            Context context = viewer.getActivity();
            if (null != context && null != uri) {
                Long originalFileSize = DeviceUtils.getUriFileSize(context.getContentResolver(), uri);
                // the size is not available yet; give the provider a moment
                if (null == originalFileSize) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException exception) {
                        // do nothing
                    }
                }
            }
            ContentResolver contentResolver = DeviceUtils.getContentResolver(activity);
            ParcelFileDescriptor parcelFileDescriptor = null;
            boolean doRead = false;
            if (null != contentResolver) {
                try {
                    // Only a "rw" descriptor allows the append path below; if just "w" opens,
                    // doRead stays false and the whole of editedFile is copied.
                    parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "rw");
                    doRead = true;
                } catch (Exception e) {
                    try {
                        parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "w");
                    } catch (Exception exception) {
                        parcelFileDescriptor = null;
                    }
                }
            }
            // stays true unless the save below completes
            result = true;
            // When no descriptor opened, result stays true and the fallback after this block runs.
            if (null != parcelFileDescriptor) {
                FileInputStream parcelFileInputStream = null;
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                FileOutputStream parcelFileOutputStream = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    if (doRead) {
                        // skip to the position where the original file ended and copy the new contents
                        // into the destination.
                        try {
                            long fileSize = viewer.originalSize; // the size of the original file
                            long newFileSize = viewer.editedFile.length(); // the size of the new file

                            if (fileSize > newFileSize) {
                                // this should not happen
                                throw new Exception("Original file size is bigger than saved file size. Something went wrong");
                            }
                            // Both streams wrap one descriptor and so share one file offset.
                            // Skipping on the input moves the point where the output writes.
                            parcelFileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());

                            // The skip count comes up short when the destination holds fewer than
                            // originalSize bytes, which drops to the full copy.
                            long skipped = parcelFileInputStream.skip(fileSize);
                            if (skipped != fileSize) {
                                throw new Exception("Could not seek to size. Something went wrong");
                            }

                            parcelFileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

                            randomAccessFile = new RandomAccessFile(viewer.editedFile, "r");
                            randomAccessFile.seek(fileSize);
                            int bytesRead;
                            byte[] buf = new byte[4096];

                            // Only the bytes of editedFile past originalSize are written; with originalSize = 1000 and a
                            // length of 1500, 500 bytes land at offset 1000.
                            while (-1 != (bytesRead = randomAccessFile.read(buf))) {
                                parcelFileOutputStream.write(buf, 0, bytesRead);
                            }

                            // Drops any bytes left past newFileSize from a longer previous
                            // destination.
                            parcelFileOutputStream.getChannel().truncate(newFileSize);
                            viewer.writeBackSaved = true;
                        } catch (Exception ex) {
                            // Any failure on the append path, including originalSize exceeding the length of
                            // editedFile, falls back to copying all of editedFile.
                            Logger.getInstance().logException(ex);
                            // worst case, copy the backup file
                            fileInputStream = new FileInputStream(viewer.editedFile);
                            fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                            // from the start, whatever the append path skipped or wrote, and no
                            // longer than editedFile
                            fileOutputStream.getChannel().position(0);
                            StreamUtils.copy(fileInputStream, fileOutputStream);
                            fileOutputStream.getChannel().truncate(viewer.editedFile.length());
                            viewer.writeBackSaved = true;
                        }
                    } else {
                        fileInputStream = new FileInputStream(viewer.editedFile);
                        fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                        StreamUtils.copy(fileInputStream, fileOutputStream);
                        viewer.writeBackSaved = true;
                    }
                    viewer.writeBackDone = true;
                    // Reached only when one of the copies completed without throwing.
                    result = false;
                } catch (Exception e1) {
                    Logger.getInstance().logException(e1);
                } catch (OutOfMemoryError o) {
                    // An OutOfMemoryError leaves result true, the same as a failed save.
                    DeviceUtils.manageOutOfMemory(viewer.getContext(), viewer.pdfViewCtrl);
                } finally {
                    // Cleared whatever the outcome, so a later call takes the else branch.
                    viewer.writeBackPending = false;
                    DeviceUtils.closeQuietly(fileInputStream);
                    DeviceUtils.closeQuietly(fileOutputStream);
                    DeviceUtils.closeQuietly(parcelFileInputStream);
                    DeviceUtils.closeQuietly(parcelFileOutputStream);
                    DeviceUtils.closeQuietly(randomAccessFile);
                    DeviceUtils.closeQuietly(parcelFileDescriptor);
                }
            }
            // Keeps the path of editedFile so its contents can be found again after a failed save.
            if (result) {
                File backupFile = viewer.editedFile;
                if (null != backupFile) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
                    editor.putString("pref_edit_uri_backup_file_path", backupFile.getAbsolutePath());
                    editor.apply();
                }
                viewer.onWriteBackFailed();
            }
        } else {
            viewer.writeBackDone = true;
        }
        emitter.onSuccess(result);
    }
}
