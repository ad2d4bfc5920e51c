/*
 * Shows the name of a fetched public service profile as a RongActivity's action bar title; errors
 * are ignored and leave the title as it was.
 */
package com.zenrevex.ipai.chat.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.PublicServiceProfile;

//实现公共类的回调函数
class PublicServiceNameCallback extends RongIMClient.ResultCallback {
    final   RongActivity rongActivity;
    @Override
    public void onSuccess(Object o) {
        // The raw callback delivers an Object, which must be a PublicServiceProfile for this cast
        // to succeed.
        setServiceTitle((PublicServiceProfile) o);
    }


    /**
     * 失败的回调
     *
     * @param errorCode
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
    public void setServiceTitle(PublicServiceProfile publicServiceProfile) {
        rongActivity.getSupportActionBar().setTitle(publicServiceProfile.getName().toString());
    }

    PublicServiceNameCallback(RongActivity activity) {
        rongActivity=activity;

    }

}
