package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

/**
 * Stand-in for TraditionalChineseReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
public class TraditionalChineseReceiptsImpl extends ILocalizeReceipts {
    public TraditionalChineseReceiptsImpl() {
        mLanguageCode = "CN";
        mCharacterCode = StarIoExt.CharacterCode.TraditionalChinese;
    }
}
