/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.shared, served from no public registry): the challenge screens' look, kept as set; only what the app calls. */
package com.cardinalcommerce.shared.userinterfaces;

public class Customization {
    private String textFontName;
    private String textColor;

    public void setTextFontName(String textFontName) { this.textFontName = textFontName; }
    public String getTextFontName() { return textFontName; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public String getTextColor() { return textColor; }
}
