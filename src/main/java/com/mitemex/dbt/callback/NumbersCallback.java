/*
 * Adapts a list-based Callback of string maps to a single-map callback. The list form of success
 * passes only the first map to the abstract single-map success.
 */
package com.mitemex.dbt.callback;

import com.mitemex.dbt.Callback;

import java.util.HashMap;
import java.util.List;

public abstract class NumbersCallback extends Callback<HashMap<String, String>> {

    public abstract void failure(Exception ex);

    public abstract void success(HashMap<String, String> data);

    public NumbersCallback() { super(); }

    public void success(List<HashMap<String, String>> result) {
        // get(0) throws IndexOutOfBoundsException on an empty list, and any maps after the first
        // are ignored.
        this.success(result.get(0));
    }

}
