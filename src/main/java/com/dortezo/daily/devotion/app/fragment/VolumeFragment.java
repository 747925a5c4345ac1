/*
 * Top level of the Bible browser. load fetches all volumes and Rows shows each by its name.
 * Meanwhile rowOf records each Volume in volumes, so a tapped position finds the volume whose
 * damId and languageCode go to BookFragment.
 */
package com.dortezo.daily.devotion.app.fragment;

import android.app.Fragment;

import com.mitemex.dbt.Dbt;
import com.mitemex.dbt.model.Volume;

import java.util.ArrayList;
import java.util.List;

/**
 * The top level of the Bible browser: the volumes of the Bible service.
 */
public class VolumeFragment extends BibleListFragment {
    private final List<Volume> volumes = new ArrayList<>();

    @Override
    void load() {
        // Cleared before the request, so each load rebuilds the list. rowOf runs once per item, in
        // order, inside success, which keeps volumes aligned with the rows.
        volumes.clear();
        Dbt.getVolumes(new Rows<Volume>() {
            @Override
            String rowOf(Volume volume) {
                volumes.add(volume);
                return volume.volumeName;
            }
        });
    }

    @Override
    Fragment below(int position) {
        Volume volume = volumes.get(position);
        return BookFragment.create(volume.damId, volume.languageCode);
    }
}
