package com.mitemex.dbt.model;

/**
 * One volume (a translation) that the Bible service offers.
 */
public class Volume {
    public final String damId, volumeName, languageCode;

    public Volume(String damId, String volumeName, String languageCode) {
        this.damId = damId;
        this.volumeName = volumeName;
        this.languageCode = languageCode;
    }
}
