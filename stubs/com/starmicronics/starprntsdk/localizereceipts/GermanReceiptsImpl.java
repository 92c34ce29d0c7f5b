/*
 * Stand-in for GermanReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class GermanReceiptsImpl extends ILocalizeReceipts {
    public GermanReceiptsImpl() {
        mLanguageCode = "De";
        mCharacterCode = StarIoExt.CharacterCode.Standard;
    }
}
