/*
 * Navigation callbacks to the consent form and privacy policy pages.
 */
package com.selrilio.askme.ui.about;

public interface AboutInterface {

    void toConsentFragment();

    void toPrivacyFragment();
}
