/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.shared, served from no public registry): the challenge screens' look, kept as set; only what the app calls. */
package com.cardinalcommerce.shared.userinterfaces;

public class ButtonCustomization extends Customization {
    private String backgroundColor;
    private int cornerRadius;

    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setCornerRadius(int cornerRadius) { this.cornerRadius = cornerRadius; }
    public int getCornerRadius() { return cornerRadius; }
}
