/* Stand-in for the reCAPTCHA client's execute result (play-services-recaptcha, not served); no member of it is read. */
package unnamed;

public final class RecaptchaExecuteResult {
}
