/*
 * Stand-in for PortugueseReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class PortugueseReceiptsImpl extends ILocalizeReceipts {
    public PortugueseReceiptsImpl() {
        mLanguageCode = "Pt";
        mCharacterCode = StarIoExt.CharacterCode.Standard;
    }
}
