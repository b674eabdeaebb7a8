/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.shared, served from no public registry): the challenge screens' look, kept as set; only what the app calls. */
package com.cardinalcommerce.shared.userinterfaces;

import com.cardinalcommerce.shared.models.enums.ButtonType;

import java.util.EnumMap;
import java.util.Map;

public class UiCustomization {
    private final Map<ButtonType, ButtonCustomization> buttons = new EnumMap<>(ButtonType.class);
    private LabelCustomization labelCustomization;
    private TextBoxCustomization textBoxCustomization;

    public void setButtonCustomization(ButtonCustomization customization, ButtonType type) { buttons.put(type, customization); }
    public ButtonCustomization getButtonCustomization(ButtonType type) { return buttons.get(type); }
    public void setLabelCustomization(LabelCustomization customization) { labelCustomization = customization; }
    public LabelCustomization getLabelCustomization() { return labelCustomization; }
    public void setTextBoxCustomization(TextBoxCustomization customization) { textBoxCustomization = customization; }
    public TextBoxCustomization getTextBoxCustomization() { return textBoxCustomization; }
}
