/*
 * Stand-in for Utf8MultiLanguageReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class Utf8MultiLanguageReceiptsImpl extends ILocalizeReceipts {
    public Utf8MultiLanguageReceiptsImpl() {
        mLanguageCode = "UTF8";
        mCharacterCode = StarIoExt.CharacterCode.Standard;
    }
}
