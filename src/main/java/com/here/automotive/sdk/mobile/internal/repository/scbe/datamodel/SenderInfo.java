/*
 * Plain record of exposed fields, kept in the senders lists of myCarPlace and myCarRoute; it has
 * no toString, so it prints there as a class name and hash code.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

import com.google.gson.annotations.Expose;

public class SenderInfo {

    @Expose
    public String senderName;

    @Expose
    public String email;

    @Expose
    public long sentTime;

    @Expose
    public String message;

    @Expose
    public String attribution;

    @Expose
    public String userData;

    @Expose
    public String title;

    @Expose
    public String link;
}
