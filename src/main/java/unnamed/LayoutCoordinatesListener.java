/*
 * Listener that is given Compose LayoutCoordinates through its single callback.
 */
package unnamed;

import androidx.compose.ui.layout.LayoutCoordinates;

public interface LayoutCoordinatesListener extends Listener {

    void onLayoutCoordinates(LayoutCoordinates layoutCoordinates);
}
