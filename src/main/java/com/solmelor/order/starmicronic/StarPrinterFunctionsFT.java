package com.solmelor.order.starmicronic;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starprntsdk.localizereceipts.ILocalizeReceipts;

import java.util.List;

/**
 * Builds one printer document from a list of receipt blocks: each block is appended in the form
 * for its paper width, and the paper is cut at the end.
 */
public class StarPrinterFunctionsFT {

    /**
     * Text commands, one line per block, in the dot impact form (PrinterHelper sends text only to
     * StarDotImpact printers).
     */
    public static byte[] createTextReceiptData(StarIoExt.Emulation emulation, List<ILocalizeReceipts> localizeReceiptsList, boolean utf8) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();

        for (ILocalizeReceipts receipts : localizeReceiptsList) {
            // Every block uses the 3-inch dot impact text layout, whatever its paper size.
            receipts.appendDotImpact3inchTextReceiptData(builder, utf8);
            builder.appendLineFeed();
        }

        // A single partial cut after all blocks, so the whole list comes out as one receipt.
        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
        builder.endDocument();
        return builder.getCommands();
    }

    /**
     * Raster commands: each block is drawn as an image of its paper width and appended.
     */
    public static byte[] createRasterReceiptData(StarIoExt.Emulation emulation, List<ILocalizeReceipts> localizeReceiptsList, Resources resources) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();

        for (ILocalizeReceipts receipts : localizeReceiptsList) {
            Bitmap image;
            // The paper width picks the image builder named for that paper: 384, 432, 512 and 832
            // each have their own. Any other width falls back to the 3-inch image.
            switch (receipts.getPaperSize()) {
                case 384:
                    image = receipts.create2inchRasterReceiptImage();
                    break;
                case 432:
                    image = receipts.createSk12inchRasterReceiptImage();
                    break;
                case 512:
                    image = receipts.createEscPos3inchRasterReceiptImage();
                    break;
                case 832:
                    image = receipts.create4inchRasterReceiptImage();
                    break;
                default:
                    image = receipts.create3inchRasterReceiptImage();
                    break;
            }
            builder.appendBitmap(image, false);
        }

        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
        builder.endDocument();
        return builder.getCommands();
    }
}
