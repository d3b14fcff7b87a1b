/*
 * Opens AboutActivity for a signed-in user and checks its body text and its two sub-screens. The
 * body must be rendered markup with a single mail link. Tapping the consent form or the privacy
 * policy swaps the fragment in R.id.about_fragment_view, and Back returns to AboutFragment each
 * time.
 */
package com.selrilio.askme.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.fragments.about.AboutConsentFormFragment;
import com.selrilio.askme.fragments.about.AboutFragment;
import com.selrilio.askme.fragments.about.AboutPrivacyPolicyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void aboutTextLinksAndBothFragmentsWithBack() throws Exception {
        Backend.signedInUser(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertShown(about, AboutFragment.class);
        TextView body = (TextView) about.findViewById(R.id.about_main_body);
        assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
        // Non-empty text with no "<" left means the markup was rendered, not shown as raw text.
        assertTrue(body.getText().length() > 0 && !body.getText().toString().contains("<"));
        android.text.style.URLSpan[] links = ((android.text.Spanned) body.getText())
                .getSpans(0, body.length(), android.text.style.URLSpan.class);
        // Exactly one link span, and it must be a mailto: address.
        assertTrue(links.length == 1 && links[0].getURL().startsWith("mailto:"));

        Screens.tap(about, R.id.about_consent_form);
        assertShown(about, AboutConsentFormFragment.class);
        // Back returns to AboutFragment, so each sub-screen must be added to the back stack.
        // Idling lets the fragment transaction finish before the check.
        about.onBackPressed();
        Screens.idle(100);
        assertShown(about, AboutFragment.class);

        Screens.tap(about, R.id.about_privacy_policy);
        assertShown(about, AboutPrivacyPolicyFragment.class);
        about.onBackPressed();
        Screens.idle(100);
        assertShown(about, AboutFragment.class);
    }

    private static void assertShown(AboutActivity about, Class<?> fragment) {
        // Looks up whichever fragment now fills the container; it must be of the given class and
        // visible.
        android.support.v4.app.Fragment shown = about.getSupportFragmentManager().findFragmentById(R.id.about_fragment_view);
        assertEquals(fragment, shown.getClass());
        assertTrue(shown.isVisible());
    }
}
