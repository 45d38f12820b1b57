/*
 * Takes the located position and, only when the lookup succeeded, joins its address and
 * description with a space and adds them to the composer as text.
 */
package com.sms.conversation;

import net.velvilia.location.LocationCallback;
import net.velvilia.location.LocationResult;
import net.velvilia.util.FastStringBuilder;

class LocationPickCallback implements LocationCallback {

    final AttachMenuListener owner;

    LocationPickCallback(AttachMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(boolean resultOK,
                                 LocationResult locationResult) {
        if (resultOK) {
            String desc = FastStringBuilder.concat(new Object[]{locationResult.address, " ", locationResult.description});
            owner.owner.addDescription(desc);
        }
    }
}
