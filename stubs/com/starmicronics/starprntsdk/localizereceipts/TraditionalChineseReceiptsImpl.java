/*
 * Stand-in for TraditionalChineseReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class TraditionalChineseReceiptsImpl extends ILocalizeReceipts {
    public TraditionalChineseReceiptsImpl() {
        mLanguageCode = "CN";
        mCharacterCode = StarIoExt.CharacterCode.TraditionalChinese;
    }
}
