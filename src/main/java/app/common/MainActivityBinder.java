/*
 * Static setters that write the consent manager and review requester fields of a MainActivity
 * directly; both fields must be accessible from this package.
 */
package app.common;

import com.velreto.valdato.MainActivity;

import ui.ConsentManager;
import ui.ReviewRequester;

public abstract class MainActivityBinder {

    public static void setConsentManager(
            final MainActivity thiz, ConsentManager consentManager) {
        thiz.consentManager = consentManager;
    }

    public static void setReviewRequester(
            final MainActivity thiz, ReviewRequester reviewRequester) {
        thiz.reviewRequester = reviewRequester;
    }
}
