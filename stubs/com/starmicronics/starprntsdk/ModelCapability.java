/*
 * Stand-in for ModelCapability of Star's StarPRNT SDK sample code, which no registry serves: the
 * few models that the printer screen offers, each with its emulation.
 */
package com.starmicronics.starprntsdk;

import com.starmicronics.starioextension.StarIoExt;

public class ModelCapability {
    private static final String[] TITLES = {"TSP100", "TSP650II", "mC-Print3", "SP700"};
    private static final StarIoExt.Emulation[] EMULATIONS = {
            StarIoExt.Emulation.StarGraphic,
            StarIoExt.Emulation.StarLine,
            StarIoExt.Emulation.StarPRNT,
            StarIoExt.Emulation.StarDotImpact,
    };

    public static String[] getModelTitles() {
        return TITLES.clone();
    }

    public static StarIoExt.Emulation getEmulation(int modelIndex) {
        return EMULATIONS[modelIndex];
    }
}
