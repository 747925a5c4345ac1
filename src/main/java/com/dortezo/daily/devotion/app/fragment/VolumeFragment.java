package com.dortezo.daily.devotion.app.fragment;

import android.app.Fragment;

import com.mitemex.dbt.Callback;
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
        Dbt.getVolumes(new Callback<Volume>() {
            @Override
            public void success(List<Volume> result) {
                volumes.clear();
                volumes.addAll(result);
                List<String> rows = new ArrayList<>();
                for (Volume volume : result) {
                    rows.add(volume.volumeName);
                }
                show(rows);
            }

            @Override
            public void failure(Exception ex) {
                fail(ex);
            }
        });
    }

    @Override
    Fragment below(int position) {
        Volume volume = volumes.get(position);
        return BookFragment.create(volume.damId, volume.languageCode);
    }
}
