/*
 * Stand-in for RussianReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class RussianReceiptsImpl extends ILocalizeReceipts {
    public RussianReceiptsImpl() {
        mLanguageCode = "Ru";
        mCharacterCode = StarIoExt.CharacterCode.Standard;
    }
}
