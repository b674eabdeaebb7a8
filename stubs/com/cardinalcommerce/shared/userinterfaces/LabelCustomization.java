/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.shared, served from no public registry): the challenge screens' look, kept as set; only what the app calls. */
package com.cardinalcommerce.shared.userinterfaces;

public class LabelCustomization extends Customization {
    private String headingTextFontName;

    public void setHeadingTextFontName(String headingTextFontName) { this.headingTextFontName = headingTextFontName; }
    public String getHeadingTextFontName() { return headingTextFontName; }
}
