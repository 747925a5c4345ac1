package com.dortezo.daily.devotion.app.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortezo.daily.devotion.app.R;
import com.dortezo.daily.devotion.app.ShowFragmentCallback;
import com.mitemex.dbt.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the Bible browser: loads its rows, shows them in bible_list, and hands the level
 * below a chosen row to the host activity.
 */
abstract class BibleListFragment extends Fragment {
    private ListView list;
    private View progressBar;
    private TextView errorMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bible_list, container, false);
        list = (ListView) view.findViewById(R.id.list);
        progressBar = view.findViewById(R.id.progressBar);
        errorMessage = (TextView) view.findViewById(R.id.errorMessage);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Fragment next = below(position);
                if (next != null) {
                    ((ShowFragmentCallback) getActivity()).showFragment(next, true);
                }
            }
        });
        load();
        return view;
    }

    /** Starts loading this level's rows; the answer goes to show or fail. */
    abstract void load();

    /** The level below the chosen row, or null where there is none. */
    abstract Fragment below(int position);

    void show(List<String> rows) {
        if (getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    void fail(Exception ex) {
        if (getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
    }

    /** Shows each item of the answer as the row that rowOf makes of it, or the failure. */
    abstract class Rows<T> extends Callback<T> {
        abstract String rowOf(T item);

        @Override
        public void success(List<T> result) {
            List<String> rows = new ArrayList<>();
            for (T item : result) {
                rows.add(rowOf(item));
            }
            show(rows);
        }

        @Override
        public void failure(Exception ex) {
            fail(ex);
        }
    }
}
