/*
 * Adapts the list-based Callback<BookName> to a single-result callback. The list form of success
 * passes only the first element to the abstract single-item success.
 */
package com.mitemex.dbt.callback;

import com.mitemex.dbt.Callback;
import com.mitemex.dbt.model.BookName;

import java.util.List;

public abstract class BookNameCallback extends Callback<BookName> {

    public abstract void failure(Exception ex);

    public abstract void success(BookName bookName);

    public BookNameCallback() { super(); }

    public void success(List<BookName> bookNames) {
        // get(0) throws IndexOutOfBoundsException on an empty list, and any elements after the
        // first are ignored.
        this.success(bookNames.get(0));
    }

}
