/*
 * Kinds of server limit, each with a display unit and suffix. Server.loadLimits picks a constant
 * by upper-casing the limit's JSON key, so "frag" maps to FRAG.
 */
package com.midalor.hlswmobile.server;

/*
Details the list of server limits
*/
public enum ScoreType {

    TIME("min", "left"), FRAG("frags", "left"),
    ROUND("rounds", "left"), TEAMSCORE("points", "left");
    private final String unit;
    private final String suffix;

    private ScoreType(String unit, String s) {
        this.unit = unit;
        this.suffix = s;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getUnit() {
        return this.unit;
    }
}
