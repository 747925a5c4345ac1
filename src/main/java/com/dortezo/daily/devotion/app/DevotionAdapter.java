/*
 * Shows NewDevotion entries as list rows with topic, formatted date and message, and opens
 * ViewDevotion with all of an entry's fields when a row is tapped. onBindViewHolder copies the
 * entry's fields into the holder, reformats the date string on API 24 and later, and registers a
 * click listener that reads those values back from the holder. The list given to the constructor
 * is shared with its owner until setFilter replaces it with a copy. Rows use one layout and one
 * ViewHolder whatever getItemViewType returns.
 */
package com.dortezo.daily.devotion.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class DevotionAdapter extends RecyclerView.Adapter<DevotionAdapter.ViewHolder> {

    MediaPlayer mediaPlayer;
    ArrayList<NewDevotion> devotionList = new ArrayList<>();
    private static final int VIEW_TYPE_EMPTY_LIST_PLACEHOLDER = 0;


    private Context context;


    private static final int VIEW_TYPE_OBJECT_VIEW = 1;
    public RecyclerView.LayoutParams layoutParams;

    public DevotionAdapter(ArrayList<NewDevotion> devotionList, Context context) {

        this.devotionList = devotionList;
        this.context = context;

    }
    /**
     * Copies the filtered entries into a new list, so the owner's full list is untouched and can
     * be filtered again later.
     */
    public void setFilter(ArrayList<NewDevotion> newList){
        devotionList = new ArrayList<>();
        devotionList.addAll(newList);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_devotion, parent, false);

        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NewDevotion devotion = devotionList.get(position);

        // trim affects only the text shown in the row; the untrimmed strings are the ones put into
        // the intent.
        holder.messag.setText(devotion.getMessage().trim());
        holder.topi.setText(devotion.getTopic().trim());


        holder.message = devotion.getMessage();
        holder.topic = devotion.getTopic();
        holder.date = devotion.getDate();
        holder.prayer = devotion.getPrayer();
        holder.verse = devotion.getVerse();

        String completionDate1 = devotion.getDate();
        System.out.println(completionDate1);


        // The android.icu formatting classes exist only from API 24 (N), so older devices show the
        // raw date string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

            // Expects year-month-day separated by dashes. The output has the weekday name, a
            // two-digit day, the full month name and a four-digit year, in the default locale.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // If parsing fails, the exception is printed and date keeps this starting value, the
            // current time, so the row shows today's date.
            Date date = new Date();
            try {
                date = df.parse(completionDate1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DateFormat df1 = new SimpleDateFormat("EEEE, dd MMMM yyyy");

            holder.dat.setText(df1.format(date));

        }else {
            holder.dat.setText(devotion.getDate());
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewDevotion.class);

                intent.putExtra("topic", holder.topic);
                intent.putExtra("message", holder.message);
                intent.putExtra("prayer", holder.prayer);
                // The "date" extra carries the formatted text shown in the row, not the raw value
                // from the entry.
                intent.putExtra("date", holder.dat.getText().toString());
                intent.putExtra("verse", holder.verse);


                context.startActivity(intent);
            }
        });


    }

    public static void main(String[] argv) {
    }

    @Override
    public int getItemViewType(int position) {
        return devotionList.isEmpty() ? VIEW_TYPE_EMPTY_LIST_PLACEHOLDER : VIEW_TYPE_OBJECT_VIEW;
    }



    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return devotionList == null ? 0 : devotionList.size();
    }






    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The sans-serif font is used for the topic and date and the other font for the message;
         * both load once per holder.
         */
        Typeface typefaceTitle = Typeface.createFromAsset(itemView.getContext().getAssets(), "sansserif.ttf");
        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "unicode.garamond.ttf");
        private ViewGroup mRootView;
        public TextView topi, dat, messag;
        public String message, topic, date, verse, prayer;

        public ViewHolder(View itemView) {
            super(itemView);

            topi = (TextView) itemView.findViewById(R.id.topic);
            dat = (TextView) itemView.findViewById(R.id.date);
            messag = (TextView) itemView.findViewById(R.id.message);


            topi.setTypeface(typefaceTitle);

            dat.setTypeface(typefaceTitle);
            messag.setTypeface(typeface);


            // Overwrites the adapter's context with the row's context; the click handler starts
            // ViewDevotion from it.
            context = itemView.getContext();
        }
    }





    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
