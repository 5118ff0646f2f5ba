/*
 * Copies a SenderInfo2 field by field into a new scbe SenderInfo, eight fields with matching
 * names; a null input gives null. ScbeEntityMapper applies it to each sender of a place or route.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.google.common.base.Function;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.SenderInfo;

import app.sender.model.SenderInfo2;

public final class SenderInfoToScbe implements Function<SenderInfo2, SenderInfo> {

    @Override
    public SenderInfo apply(SenderInfo2 source) {
        if (source == null) {
            return null;
        }
        SenderInfo result = new SenderInfo();
        result.userData = source.userData;
        result.title = source.title;
        result.attribution = source.attribution;
        result.email = source.email;
        result.link = source.link;
        result.message = source.message;
        result.senderName = source.senderName;
        result.sentTime = source.sentTime;
        return result;
    }
}
