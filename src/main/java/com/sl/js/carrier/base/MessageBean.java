/*
 * Serializable value object for one push message. readState is the only field that can change
 * after construction, so marking a message read goes through setReadState.
 */
package com.sl.js.carrier.base;

import java.io.Serializable;

/**
 * A push message as stored in the "message" list; readState 1 is read, 0 unread.
 */
public class MessageBean implements Serializable {
    private int id;
    private int msgId;
    private String title;
    private String summary;
    private String priority;
    private String type;
    private String content;
    private String redirectUrl;
    private int readState;
    /**
     * Kept as text, exactly as given, and never parsed here.
     */
    private String time;

    /**
     * Takes all ten fields in declaration order with no checks, and stores null strings as given.
     */
    public MessageBean(int id, int msgId, String title, String summary, String priority, String type,
                       String content, String redirectUrl, int readState, String time) {
        this.id = id;
        this.msgId = msgId;
        this.title = title;
        this.summary = summary;
        this.priority = priority;
        this.type = type;
        this.content = content;
        this.redirectUrl = redirectUrl;
        this.readState = readState;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getReadState() {
        return readState;
    }

    /**
     * Stores any value as given. It is not limited to 0 and 1.
     */
    public void setReadState(int readState) {
        this.readState = readState;
    }
}
