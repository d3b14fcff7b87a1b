/*
 * Concrete messenger screen; every behaviour comes from MessengerBaseActivity.
 */
package com.selrilio.askme.ui.messenger;

public class MessengerActivity extends MessengerBaseActivity {

}
