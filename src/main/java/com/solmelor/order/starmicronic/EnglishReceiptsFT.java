/*
 * Turns one StarPrintDataInfo into printer content for each receipt layout the SDK base class
 * ILocalizeReceipts defines. Text methods encode the data's text as bytes after a charset,
 * international and alignment preamble. Raster methods render the same text with a monospace
 * typeface to a bitmap of a fixed dot width. Each overridden method covers one paper width or
 * printer family. All receipt content comes from the object passed to the constructor, so each
 * instance prints one fixed document; the label methods and the coupon image ignore it.
 */
package com.solmelor.order.starmicronic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.StarPrintDataInfo;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starprntsdk.localizereceipts.ILocalizeReceipts;

import java.nio.charset.Charset;

public class EnglishReceiptsFT extends ILocalizeReceipts {
    /**
     * Set once in the constructor and read by every text and raster receipt method; a null object
     * or null text there makes those methods throw NullPointerException.
     */
    StarPrintDataInfo textToPrint;
    public  EnglishReceiptsFT(StarPrintDataInfo textToPrint){
        // mLanguageCode and mCharacterCode are fields inherited from the SDK base class, assigned
        // here before any builder method runs.
        mLanguageCode = "En";

        // Character code which supports English ONLY.
        mCharacterCode = StarIoExt.CharacterCode.Standard;
        this.textToPrint=textToPrint;

    }

    @Override
    public void append2inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        Charset encoding;

        // The charset passed to getBytes must match the code page sent to the printer: UTF-8 bytes
        // go with the UTF8 page, ASCII bytes with CP998. Under US-ASCII, getBytes replaces each
        // non-ASCII character with '?', so "£5" is sent as "?5".
        if (isUtf8) {
            encoding = Charset.forName("UTF-8");
            builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        } else {
            encoding = Charset.forName("US-ASCII");
            builder.appendCodePage(ICommandBuilder.CodePageType.CP998);
        }

        // The international set and zero character spacing are sent before the text so that they
        // apply to it. The text goes out as a single block and nothing here wraps it, so any line
        // breaks must already be in it.
        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        builder.appendAlignment(
                ICommandBuilder.AlignmentPosition.Left);

        builder.append(textToPrint.text.getBytes(encoding));
    }

    @Override
    public void append3inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {

        Charset encoding;

        // Same command sequence as the 2-inch method. Text mode takes no width, so all six text
        // receipt methods in this class send identical commands.
        if (isUtf8) {
            encoding = Charset.forName("UTF-8");
            builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        } else {
            encoding = Charset.forName("US-ASCII");
            builder.appendCodePage(ICommandBuilder.CodePageType.CP998);
        }

        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        builder.appendAlignment(
                ICommandBuilder.AlignmentPosition.Left);

        builder.append(textToPrint.text.getBytes(encoding));

    }

    @Override
    public void append4inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {

        Charset encoding;

        if (isUtf8) {
            encoding = Charset.forName("UTF-8");
            builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        } else {
            encoding = Charset.forName("US-ASCII");
            builder.appendCodePage(ICommandBuilder.CodePageType.CP998);
        }

        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        builder.appendAlignment(
                ICommandBuilder.AlignmentPosition.Left);



        builder.append(textToPrint.text.getBytes(encoding));
    }

    @Override
    public Bitmap create2inchRasterReceiptImage() {
        // Typeface.create applies the data's style value, such as Typeface.BOLD, to the monospace
        // family; monospace keeps columns lined up when the text pads fields with spaces.
        Typeface typeface = Typeface.create(Typeface.MONOSPACE, textToPrint.style);
        // The width is 2 * 24 * 8 = 384 dots, the value the factory labels 2 inch; text, textSize
        // and this width go to the inherited createBitmapFromText.
        return createBitmapFromText(textToPrint.text, textToPrint.textSize, 2 * 24 * 8 ,typeface);
    }

    @Override
    public Bitmap create3inchRasterReceiptImage() {
        Typeface typeface = Typeface.create(Typeface.MONOSPACE, textToPrint.style);
        // 3 * 24 * 8 = 576 dots, the width the factory labels 3 inch.
        return createBitmapFromText(textToPrint.text, textToPrint.textSize, 3 * 24 * 8 , typeface);
    }

    @Override
    public Bitmap create4inchRasterReceiptImage() {

        Typeface typeface = Typeface.create(Typeface.MONOSPACE, textToPrint.style);
        // 832 dots, matching the 832 paper size case.
        return createBitmapFromText(textToPrint.text, textToPrint.textSize, 832 , typeface);
    }

    @Override
    public Bitmap createCouponImage(Resources resources) {
        // Decodes an image bundled with the app; it does not use textToPrint, so the coupon is the
        // same on every call.
        return  BitmapFactory.decodeResource(resources,R.drawable.coupon_image);
    }

    @Override
    public Bitmap createEscPos3inchRasterReceiptImage() {
        Typeface typeface = Typeface.create(Typeface.MONOSPACE, textToPrint.style);
        // 512 dots, another width that the factory labels 3 inch.
        return createBitmapFromText(textToPrint.text, textToPrint.textSize, 512 , typeface);
    }

    @Override
    public void appendEscPos3inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        Charset encoding;

        if (isUtf8) {
            encoding = Charset.forName("UTF-8");
            builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        } else {
            encoding = Charset.forName("US-ASCII");
            builder.appendCodePage(ICommandBuilder.CodePageType.CP998);
        }

        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        builder.appendAlignment(
                ICommandBuilder.AlignmentPosition.Left);

        builder.append(textToPrint.text.getBytes(encoding));
    }

    @Override
    public void appendDotImpact3inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        Charset encoding;

        if (isUtf8) {
            encoding = Charset.forName("UTF-8");
            builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        } else {
            encoding = Charset.forName("US-ASCII");
            builder.appendCodePage(ICommandBuilder.CodePageType.CP998);
        }

        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        builder.appendAlignment(
                ICommandBuilder.AlignmentPosition.Left);

        builder.append(textToPrint.text.getBytes(encoding));
    }

    @Override
    public Bitmap createSk12inchRasterReceiptImage() {
        Typeface typeface = Typeface.create(Typeface.MONOSPACE, textToPrint.style);
        // 432 dots, which the factory labels 2 inch, like 384.
        return createBitmapFromText(textToPrint.text, textToPrint.textSize, 432 , typeface);
    }

    @Override
    public void appendSk12inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        Charset encoding;

        if (isUtf8) {
            encoding = Charset.forName("UTF-8");
            builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        } else {
            encoding = Charset.forName("US-ASCII");
            builder.appendCodePage(ICommandBuilder.CodePageType.CP998);
        }

        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);

        builder.append(textToPrint.text.getBytes(encoding));

    }

    @Override
    public void appendTextLabelData(ICommandBuilder builder, boolean isUtf8) {
        Charset encoding;

        if (isUtf8) {
            encoding = Charset.forName("UTF-8");
            builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        } else {
            encoding = Charset.forName("US-ASCII");
            builder.appendCodePage(ICommandBuilder.CodePageType.CP998);
        }

        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        builder.appendUnitFeed(40);
        builder.appendMultipleHeight(2);

        builder.append("Star Micronics America, Inc.".getBytes(encoding));

        builder.appendUnitFeed(64);

        builder.append("65 Clyde Road Suite G".getBytes(encoding));

        builder.appendUnitFeed(64);

        builder.append("Somerset, NJ 08873-3485 U.S.A".getBytes(encoding));

        builder.appendUnitFeed(64);

        // Restores single height so that content appended after the label is not printed double
        // height.
        builder.appendMultipleHeight(1);
    }

    @Override
    public String createPasteTextLabelString() {
        // Returns the same three lines as appendTextLabelData, joined with newline characters and
        // without any feed or height commands.
        return "Star Micronics America, Inc.\n65 Clyde Road Suite G\nSomerset, NJ 08873-3485 U.S.A";
    }

    @Override
    public void appendPasteTextLabelData(ICommandBuilder builder, String text, boolean isUtf8) {
        // Encodes the caller's text rather than textToPrint, using the same charset and code page
        // pairing; unlike the receipt methods, it sends no alignment command.
        Charset encoding;

        if (isUtf8) {
            encoding = Charset.forName("UTF-8");
            builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        } else {
            encoding = Charset.forName("US-ASCII");
            builder.appendCodePage(ICommandBuilder.CodePageType.CP998);
        }

        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        builder.append(text.getBytes(encoding));
    }
}
