/*
 * Holds one devotion's topic, message, prayer, verse and date as public String fields with
 * matching getters and setters that do no checks; each field is null until set.
 */
package com.dortezo.daily.devotion.app;

/**
 * Plain holder for one devotion of the full list.
 */
public class NewDevotion {
    /**
     * Being public, the fields can be written directly or through the setters, and both reach the
     * same values.
     */
    public String message, date, verse, prayer, topic;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public String getPrayer() {
        return prayer;
    }

    public void setPrayer(String prayer) {
        this.prayer = prayer;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
