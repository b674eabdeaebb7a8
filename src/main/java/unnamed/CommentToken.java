/*
 * An HTML comment token that collects comment text in a reusable buffer and prints itself wrapped
 * in comment delimiters.
 */
package unnamed;

public final class CommentToken extends CommentTokenBase {

   public final StringBuilder content;


   public CommentToken() {
      super(HtmlTokenType.Comment, 6);
      this.content = new StringBuilder();
   }

   @Override
   public final CommentTokenBase reset() {
      // Empties the buffer in place rather than replacing it, so the same token instance can be
      // filled again.
      CommentTokenBase.clear(this.content);
      return this;
   }

   @Override
   public final String toString() {
      String text = this.content.toString();
      StringBuilder builder = new StringBuilder();
      builder.append("<!--");
      builder.append(text);
      builder.append("-->");
      return builder.toString();
   }
}
