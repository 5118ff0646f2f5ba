/*
 * Makes an HttpCookie serializable by writing its fields by hand, because the cookie field itself
 * is transient. writeObject and readObject must keep the same order: name, value, comment, domain,
 * path, version, secure flag and max age.
 */
package com.nokia.maps;

import com.nokia.maps.annotation.Internal;
import com.nokia.maps.annotation.InternalNative;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * Serializable wrapper around an {@link HttpCookie}.
 */
@Internal
public class PlacesSerializableCookie implements Serializable {
    private static final long serialVersionUID = 220073491748092559L;
    private transient HttpCookie cookie;

    public PlacesSerializableCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Name and value are written first because readObject needs both to construct the cookie
     * before it sets the other fields.
     */
    @InternalNative
    private void writeObject(ObjectOutputStream o) throws IOException {
        o.writeObject(cookie.getName());
        o.writeObject(cookie.getValue());
        o.writeObject(cookie.getComment());
        o.writeObject(cookie.getDomain());
        o.writeObject(cookie.getPath());
        o.writeInt(cookie.getVersion());
        o.writeBoolean(cookie.getSecure());
        o.writeLong(cookie.getMaxAge());
    }

    @InternalNative
    private void readObject(ObjectInputStream o) throws IOException, ClassNotFoundException {
        String cookieName = (String) o.readObject();
        String cookieValue = (String) o.readObject();
        cookie = new HttpCookie(cookieName, cookieValue);
        cookie.setComment((String) o.readObject());
        cookie.setDomain((String) o.readObject());
        cookie.setPath((String) o.readObject());
        cookie.setVersion(o.readInt());
        cookie.setSecure(o.readBoolean());
        // A negative max age is read but not applied, which leaves the new cookie's own default in
        // place. A value of 3600 is restored as it is.
        long maxAge = o.readLong();
        if (maxAge >= 0) {
            cookie.setMaxAge(maxAge);
        }
    }
    public HttpCookie getCookie() {
        return cookie;
    }
}
