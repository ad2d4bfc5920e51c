/*
 * Sets a RongActivity's action bar title to the name of the public service profile returned by the
 * lookup; a failed lookup does nothing, so the title stays as before.
 */
package com.zenrevex.ipai.chat.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.PublicServiceProfile;

class PublicServiceTitleCallback extends RongIMClient.ResultCallback {
    final RongActivity rongActivity;


    @Override
    public void onSuccess(Object o) {
        // The cast is needed because the callback type is raw; a result of another type throws
        // ClassCastException.
        setPublicServiceTitle((PublicServiceProfile) o);

    }


    PublicServiceTitleCallback(RongActivity activity) {
        rongActivity=activity;
    }
    public void setPublicServiceTitle(PublicServiceProfile publicServiceProfile) {

        rongActivity.getSupportActionBar().setTitle(publicServiceProfile.getName().toString());
    }
    /**
     * 失败的回调
     *
     * @param errorCode
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
