/*
 * Shows a list of NewAudio entries as rows displaying each entry's name, and opens View_Audio with
 * the entry's name and audio URL when a row is tapped. The list passed to the constructor is used
 * directly until setFilter swaps in a copy of a filtered list. Every row uses the same layout and
 * ViewHolder whatever getItemViewType returns.
 */
package com.dortezo.daily.devotion.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {

    MediaPlayer mediaPlayer;
    ArrayList<NewAudio> audioList = new ArrayList<>();
    private static final int VIEW_TYPE_EMPTY_LIST_PLACEHOLDER = 0;
    private static final int EMPTY_VIEW = 10;
    private Context context;


    private static final int VIEW_TYPE_OBJECT_VIEW = 1;
    public RecyclerView.LayoutParams layoutParams;

    public AudioAdapter(ArrayList<NewAudio> audioList, Context context) {

        // The list is kept by reference, so entries the owner adds appear once it calls a notify
        // method.
        this.audioList = audioList;
        this.context = context;

    }
    /**
     * Copies newList into a fresh list, so later changes the caller makes to newList do not affect
     * the rows. notifyDataSetChanged then rebinds every row.
     */
    public void setFilter(ArrayList<NewAudio> newList){
        audioList = new ArrayList<>();
        audioList.addAll(newList);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_audio, parent, false);

        // Replaces the inflated row's params; WRAP_CONTENT makes each row only as tall as its
        // content.
        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NewAudio audio = audioList.get(position);

        holder.audioName.setText(audio.getAudioName());
        holder.audiourl = audio.getAudiourl();
        holder.audiotag = audio.audioTag;


        // The listener is set again on every bind and reads the holder's fields at click time, so
        // it always uses the values from the holder's latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, View_Audio.class);

                String name = holder.audioName.getText().toString();
                intent.putExtra("name", name);
                intent.putExtra("audiourl", holder.audiourl);

                context.startActivity(intent);
            }
        });


    }
    @Override
    public int getItemViewType(int position) {
        return audioList.isEmpty() ? VIEW_TYPE_EMPTY_LIST_PLACEHOLDER : VIEW_TYPE_OBJECT_VIEW;
    }



    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return audioList == null ? 0 : audioList.size();
    }





    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already set when the font
         * loads; each holder loads its own copy of the font.
         */
        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "unicode.garamond.ttf");
        private ViewGroup mRootView;
        public TextView audioName;
        public String audiourl, audiotag;

        public ViewHolder(View itemView) {
            super(itemView);

            audioName = (TextView) itemView.findViewById(R.id.audio_name);

            audioName.setTypeface(typeface);


            // Overwrites the adapter's context with the row's context; the click handler starts
            // View_Audio from it.
            context = itemView.getContext();
        }
    }





    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
