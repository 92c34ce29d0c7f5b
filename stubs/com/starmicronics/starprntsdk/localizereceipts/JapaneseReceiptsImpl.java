/*
 * Stand-in for JapaneseReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class JapaneseReceiptsImpl extends ILocalizeReceipts {
    public JapaneseReceiptsImpl() {
        mLanguageCode = "Jp";
        mCharacterCode = StarIoExt.CharacterCode.Japanese;
    }
}
