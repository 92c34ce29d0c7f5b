/*
 * Stand-in for FrenchReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class FrenchReceiptsImpl extends ILocalizeReceipts {
    public FrenchReceiptsImpl() {
        mLanguageCode = "Fr";
        mCharacterCode = StarIoExt.CharacterCode.Standard;
    }
}
