/*
 * Turns on edge-to-edge drawing for an activity. It picks a bar-styling strategy by Android
 * version once and builds status and navigation bar styles. It then registers a hidden child view
 * on the decor view that holds the styling runnable, and applies the styling immediately.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.EdgeToEdge$enableEdgeToEdge$1$2;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Iterator;

public abstract class EdgeToEdgeHelper
{

    /**
     * Scrims passed to the navigation bar style: white at alpha 230 and dark gray at alpha 128.
     */
    public static final int LIGHT_SCRIM = Color.argb(230, 255, 255, 255);
    public static final int DARK_SCRIM = Color.argb(128, 27, 27, 27);


    public static final void enableEdgeToEdge(AppCompatActivity activity)
    {
        IndexedLambda statusDetector = new IndexedLambda(29);
        BarStyle statusBarStyle = new BarStyle(Color.TRANSPARENT, Color.TRANSPARENT, statusDetector);
        IndexedLambda navigationDetector = new IndexedLambda(29);
        BarStyle navigationBarStyle = new BarStyle(LIGHT_SCRIM, DARK_SCRIM, navigationDetector);
        View decorView = activity.getWindow().getDecorView();
        BarStyler strategy = cachedStrategy;
        // The strategy is built on first use for API 35, 30, 29 or older, then kept in
        // cachedStrategy for later calls.
        if (strategy == null)
        {
            strategy = Build.VERSION.SDK_INT >= 35 ? new BarStylerApi35() : Build.VERSION.SDK_INT >= 30 ? new BarStylerApi30() : Build.VERSION.SDK_INT >= 29 ? new BarStylerApi29() : new BarStyler();
            cachedStrategy = strategy;
        }
        ResultMessage runnable = new ResultMessage(strategy, statusBarStyle, navigationBarStyle, activity, decorView, 1);
        View view = decorView;
        // Attaches a hidden view that reapplies the styles, unless one is already attached.
        Iterator iterator = new ChildViews((ViewGroup) view).iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                View view2 = new EdgeToEdge$enableEdgeToEdge$1$2(runnable, view.getContext());
                view2.setTag(strategy);
                view2.setVisibility(8);
                view2.setWillNotDraw(true);
                ((ViewGroup) view).addView(view2);
                break;
            }
            if (((View) iterator.next()).getTag() instanceof BarStyling)
                break;
        }
        // Applies the styles now, then lets the strategy configure the window itself.
        runnable.run();
        Window window = activity.getWindow();
        strategy.applyTo(window);
    }

    public static BarStyler cachedStrategy;
}
