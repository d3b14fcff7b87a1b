/*
 * Shows the welcome screen exactly as WelcomeBaseActivity defines it, adding nothing.
 */
package com.selrilio.askme.ui.onboarding;

public class WelcomeActivity extends WelcomeBaseActivity{

}
