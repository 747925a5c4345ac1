/*
 * Shows the given text as a long toast; ViewDevotion uses it for its save results.
 */
package com.dortezo.daily.devotion.app;

import android.content.Context;
import android.widget.Toast;

public class Message {
    public static void message(Context context,String content){
        Toast.makeText(context,content,Toast.LENGTH_LONG).show();
    }



}
