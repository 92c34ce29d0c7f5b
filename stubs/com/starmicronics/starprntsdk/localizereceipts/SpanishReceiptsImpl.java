/*
 * Stand-in for SpanishReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class SpanishReceiptsImpl extends ILocalizeReceipts {
    public SpanishReceiptsImpl() {
        mLanguageCode = "Es";
        mCharacterCode = StarIoExt.CharacterCode.Standard;
    }
}
