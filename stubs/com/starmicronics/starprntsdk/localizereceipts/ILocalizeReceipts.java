/*
 * Stand-in for ILocalizeReceipts of Star's StarPRNT SDK sample code, which no registry serves. A
 * receipt in one language for one paper width; the app's EnglishReceiptsFT overrides every method.
 * The defaults here print one line naming the language, which is all the other languages' classes
 * need.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.nio.charset.Charset;

/**
 * Unlike the SDK sample, where these receipt methods are abstract and each language class builds
 * its own full receipt, every method here has a body, so a language class only sets its language
 * code and character code.
 */
public abstract class ILocalizeReceipts {
    private int mLanguage;
    private int mPaperSize;
    private String mPaperSizeStr;
    private String mScalePaperSizeStr;

    protected String mLanguageCode;
    protected StarIoExt.CharacterCode mCharacterCode;

    public void setLanguage(int language) {
        mLanguage = language;
    }

    public void setPaperSize(int paperSize) {
        mPaperSize = paperSize;
    }

    public int getPaperSize() {
        return mPaperSize;
    }

    public void setPaperSizeStr(String paperSizeStr) {
        mPaperSizeStr = paperSizeStr;
    }

    public void setScalePaperSizeStr(String scalePaperSizeStr) {
        mScalePaperSizeStr = scalePaperSizeStr;
    }

    private String sampleText() {
        return "Receipt (" + mLanguageCode + ", " + mPaperSizeStr + ")\n";
    }

    private void appendSampleText(ICommandBuilder builder, boolean isUtf8) {
        builder.append(sampleText().getBytes(Charset.forName(isUtf8 ? "UTF-8" : "US-ASCII")));
    }

    private Bitmap createSampleImage(int width) {
        return createBitmapFromText(sampleText(), 24, width, Typeface.MONOSPACE);
    }

    public void append2inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        appendSampleText(builder, isUtf8);
    }

    public void append3inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        appendSampleText(builder, isUtf8);
    }

    public void append4inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        appendSampleText(builder, isUtf8);
    }

    public Bitmap create2inchRasterReceiptImage() {
        return createSampleImage(384);
    }

    public Bitmap create3inchRasterReceiptImage() {
        return createSampleImage(576);
    }

    public Bitmap create4inchRasterReceiptImage() {
        return createSampleImage(832);
    }

    public Bitmap createCouponImage(Resources resources) {
        return createSampleImage(576);
    }

    public Bitmap createEscPos3inchRasterReceiptImage() {
        return createSampleImage(512);
    }

    public void appendEscPos3inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        appendSampleText(builder, isUtf8);
    }

    public void appendDotImpact3inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        appendSampleText(builder, isUtf8);
    }

    public Bitmap createSk12inchRasterReceiptImage() {
        return createSampleImage(432);
    }

    public void appendSk12inchTextReceiptData(ICommandBuilder builder, boolean isUtf8) {
        appendSampleText(builder, isUtf8);
    }

    public void appendTextLabelData(ICommandBuilder builder, boolean isUtf8) {
        appendSampleText(builder, isUtf8);
    }

    public String createPasteTextLabelString() {
        return sampleText();
    }

    public void appendPasteTextLabelData(ICommandBuilder builder, String pasteText, boolean isUtf8) {
        builder.append(pasteText.getBytes(Charset.forName(isUtf8 ? "UTF-8" : "US-ASCII")));
    }

    /**
     * Draws the text in black on white, wrapped to width pixels, as tall as its lines need.
     */
    public Bitmap createBitmapFromText(String printText, int textSize, int printWidth, Typeface typeface) {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);

        StaticLayout layout = new StaticLayout(printText, paint, printWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        Bitmap bitmap = Bitmap.createBitmap(printWidth, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }
}
