/*
 * Data holder for one audio entry filled by MediaAudio.parseData: a display name, the name
 * searched by the filter, the audio URL and a tag. The fields are public and have setters, but
 * name has no getter.
 */
package com.dortezo.daily.devotion.app;

public class NewAudio{
    public  String name, audioName, audiourl, audioTag;

    public String getAudioTag() {
        return audioTag;
    }

    public void setAudioTag(String audioTag) {
        this.audioTag = audioTag;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
