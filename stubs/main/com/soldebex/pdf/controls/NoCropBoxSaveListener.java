package com.soldebex.pdf.controls;

import android.content.DialogInterface;

import app.listeners.CropResultConsumer;

import java.io.File;

import model.ExternalDocument;

/**
 * Stand-in for the PDF SDK's answer to the no-crop-box warning, which this project lacks: its
 * positive button saves the copy all the same, as a found crop box would.
 */
public class NoCropBoxSaveListener implements DialogInterface.OnClickListener {
    public final CropResultConsumer consumer;

    public NoCropBoxSaveListener(CropResultConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ViewerTabFragment tab = consumer.fragment;
        if (tab.isContentUri()) {
            tab.saveCopy((File) null, tab.getExternalDocument(), "Cropped", 4, null);
        } else {
            tab.saveCopy(tab.getFile(), (ExternalDocument) null, "Cropped", 4, null);
        }
        dialog.dismiss();
    }
}
