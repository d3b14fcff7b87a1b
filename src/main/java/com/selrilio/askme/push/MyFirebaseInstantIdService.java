/*
 * On a push token refresh, the signed-in user regenerates its token and saves eventually; without
 * a signed-in user nothing happens.
 */
package com.selrilio.askme.push;

import com.selrilio.askme.model.parse.MyParseUser;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstantIdService extends FirebaseInstanceIdService {

    public MyFirebaseInstantIdService() {
    }

    @Override
    public void onTokenRefresh() {
        MyParseUser user = MyParseUser.getCurrentMyParseUser();
        if (user != null){
            user.genToken();
            user.saveEventually();
        }
    }
}
