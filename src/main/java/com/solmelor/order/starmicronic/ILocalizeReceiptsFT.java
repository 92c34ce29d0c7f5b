/*
 * Static factory that builds a receipt localizer from a language index and a paper width in dots.
 * Only index 0 produces EnglishReceiptsFT and passes it the print data. The other listed indexes
 * create the SDK's stock localized receipts, which never receive the data, and any other value,
 * including a negative one, falls back to the UTF-8 multi-language implementation. The paper width
 * then chooses the size label strings, and finally the raw language and width are stored on the
 * result.
 */
package com.solmelor.order.starmicronic;

import com.solmelor.order.acitivities.StarPrintDataInfo;
import com.starmicronics.starprntsdk.localizereceipts.FrenchReceiptsImpl;
import com.starmicronics.starprntsdk.localizereceipts.GermanReceiptsImpl;
import com.starmicronics.starprntsdk.localizereceipts.ILocalizeReceipts;
import com.starmicronics.starprntsdk.localizereceipts.JapaneseReceiptsImpl;
import com.starmicronics.starprntsdk.localizereceipts.PortugueseReceiptsImpl;
import com.starmicronics.starprntsdk.localizereceipts.RussianReceiptsImpl;
import com.starmicronics.starprntsdk.localizereceipts.SimplifiedChineseReceiptsImpl;
import com.starmicronics.starprntsdk.localizereceipts.SpanishReceiptsImpl;
import com.starmicronics.starprntsdk.localizereceipts.TraditionalChineseReceiptsImpl;
import com.starmicronics.starprntsdk.localizereceipts.Utf8MultiLanguageReceiptsImpl;

/**
 * The class is abstract and holds only a static method, so it is used through
 * createLocalizeReceiptsFT without creating an instance.
 */
public abstract class ILocalizeReceiptsFT extends ILocalizeReceipts {
    public static ILocalizeReceipts createLocalizeReceiptsFT(int language, int paperSize, StarPrintDataInfo data) {
        ILocalizeReceipts localizeReceipts;

        switch (language) {
            case 0:
                // This is the only branch that receives data; every other language prints SDK
                // content and ignores the order text.
                localizeReceipts = new EnglishReceiptsFT(data);
                break;
            case 1:
                localizeReceipts = new JapaneseReceiptsImpl();
                break;
            case 2:
                localizeReceipts = new FrenchReceiptsImpl();
                break;
            case 3:
                localizeReceipts = new PortugueseReceiptsImpl();
                break;
            case 4:
                localizeReceipts = new SpanishReceiptsImpl();
                break;
            case 5:
                localizeReceipts = new GermanReceiptsImpl();
                break;
            case 6:
                localizeReceipts = new RussianReceiptsImpl();
                break;
            case 7:
                localizeReceipts = new SimplifiedChineseReceiptsImpl();
                break;
            case 8:
                localizeReceipts = new TraditionalChineseReceiptsImpl();
                break;
            default:
                localizeReceipts = new Utf8MultiLanguageReceiptsImpl();
                break;
        }

        // Paper width in dots decides the label strings
        switch (paperSize) {
            // Widths 384 and 432 are labeled 2 inch with a 3 inch scale size; 576, 210 and 512 are
            // labeled 3 inch with a 4 inch scale size.
            case 384:
                localizeReceipts.setPaperSizeStr("2\"");
                localizeReceipts.setScalePaperSizeStr("3\"");
                break;

            case 576:
                localizeReceipts.setPaperSizeStr("3\"");
                localizeReceipts.setScalePaperSizeStr("4\"");
                break;

            case 210:
                localizeReceipts.setPaperSizeStr("3\"");
                localizeReceipts.setScalePaperSizeStr("4\"");
                break;

            case 432:
                localizeReceipts.setPaperSizeStr("2\"");
                localizeReceipts.setScalePaperSizeStr("3\"");
                break;

            case 512:
                localizeReceipts.setPaperSizeStr("3\"");
                localizeReceipts.setScalePaperSizeStr("4\"");
                break;

            // Any other width, such as 832, is labeled 4 inch with a 3 inch scale size.
            default:
                localizeReceipts.setPaperSizeStr("4\"");
                localizeReceipts.setScalePaperSizeStr("3\"");
                break;
        }

        // The raw ints are stored after the labels are set, so an unmatched width such as 832 is
        // stored as 832, not as a normalized size.
        localizeReceipts.setLanguage(language);
        localizeReceipts.setPaperSize(paperSize);

        return localizeReceipts;
    }
}
