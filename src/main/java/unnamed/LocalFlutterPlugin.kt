/*
 * The app's own Flutter plugin, which MainActivity adds to the engine after the generated ones:
 * the reCAPTCHA plugin on the "recaptcha_enterprise" channel.
 */
package unnamed

typealias LocalFlutterPlugin = RecaptchaPlugin
