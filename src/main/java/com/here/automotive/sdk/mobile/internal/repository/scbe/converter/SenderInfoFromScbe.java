/*
 * Maps an scbe SenderInfo back to an app SenderInfo2 by assigning all eight fields one to one, the
 * reverse of SenderInfoToScbe; a null sender maps to null.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.google.common.base.Function;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.SenderInfo;

import app.sender.model.SenderInfo2;

public final class SenderInfoFromScbe implements Function<SenderInfo, SenderInfo2> {

    @Override
    public SenderInfo2 apply(SenderInfo source) {
        if (source == null) {
            return null;
        }
        SenderInfo2 result = new SenderInfo2();
        // Both converters copy the same eight fields, so a round trip through SenderInfoToScbe and
        // back keeps every value.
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
