/*
 * Token kinds: doctype, start tag, end tag, comment, character and end of input.
 */
package unnamed;

public enum HtmlTokenType {

    Doctype,
    StartTag,
    EndTag,
    Comment,
    Character,
    EOF
}
