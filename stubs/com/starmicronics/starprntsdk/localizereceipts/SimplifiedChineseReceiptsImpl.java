/*
 * Stand-in for SimplifiedChineseReceiptsImpl of Star's StarPRNT SDK sample code, which no registry serves. It
 * prints the sample line of ILocalizeReceipts.
 */
package com.starmicronics.starprntsdk.localizereceipts;

import com.starmicronics.starioextension.StarIoExt;

public class SimplifiedChineseReceiptsImpl extends ILocalizeReceipts {
    public SimplifiedChineseReceiptsImpl() {
        mLanguageCode = "CH";
        mCharacterCode = StarIoExt.CharacterCode.SimplifiedChinese;
    }
}
