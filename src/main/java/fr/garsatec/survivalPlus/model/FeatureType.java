/*
 * Enumerates plugin features, each paired with a lowercase string key, and maps text back to its
 * constant by that key, ignoring case.
 */
package fr.garsatec.survivalPlus.model;

public enum FeatureType {
    HOTMINAGE("hotminage"),
    BIGHOLE("bighole"),
    BACKPACK("backpack"),
    DEATHCHEST("deathchest"),
    TRASH("trash");

    private final String key;

    FeatureType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static FeatureType fromKey(String value) {
        for (FeatureType type : values()) {
            if (type.key.equalsIgnoreCase(value)) {
                return type;
            }
        }
        // Unmatched input, including null, yields null.
        return null;
    }
}
