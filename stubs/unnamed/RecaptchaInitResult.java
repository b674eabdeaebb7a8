/* Stand-in for the reCAPTCHA client's init result (play-services-recaptcha, not served); no member of it is read. */
package unnamed;

public final class RecaptchaInitResult {
}
