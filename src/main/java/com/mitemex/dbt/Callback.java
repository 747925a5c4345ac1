package com.mitemex.dbt;

import java.util.List;

/**
 * Receives the answer of one Dbt call on the main thread: the items, or why there are none.
 */
public abstract class Callback<T> {
    public abstract void success(List<T> result);

    public abstract void failure(Exception ex);
}
