/*
 * The fade animator updates both the collected child views and the content view. The builder's
 * expand animator follows it in the same AnimatorSet. The transition helper supplies extra
 * listeners, and it keeps the started set in its animatorSet field, where later code can reach the
 * running animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

// Fades out the search bar's child views, then runs the expand animation
// built for the search bar, content view and app bar layout.
public final class SearchBarExpandRunnable implements Runnable {
    public final SearchBarTransition transitionHelper;
    public final SearchBar searchBar;
    public final View contentView;
    public final AppBarLayout appBarLayout;
    /**
     * When true, the whole set runs with duration 0, so the views jump to their end state while
     * the listeners still fire.
     */
    public final boolean skipAnimation;

    public SearchBarExpandRunnable(SearchBarTransition transitionHelper, SearchBar searchBar, View contentView, AppBarLayout appBarLayout, boolean skipAnimation) {
        this.transitionHelper = transitionHelper;
        this.searchBar = searchBar;
        this.contentView = contentView;
        this.appBarLayout = appBarLayout;
        this.skipAnimation = skipAnimation;
    }

    @Override
    public final void run() {
        SearchBarTransition transition = this.transitionHelper;
        transition.getClass();
        AnimatorSet animatorSet = new AnimatorSet();
        SearchBar bar = this.searchBar;
        ArrayList arrayList = ViewUtils.collectViews(bar);
        // The center view is left out of the faded list, so the fade listener never touches it.
        if (bar.getCenterView() != null) {
            arrayList.remove(bar.getCenterView());
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        ViewListUpdateListener viewListListener = new ViewListUpdateListener(new ViewPropertySetter(6), arrayList);
        valueAnimator.addUpdateListener(viewListListener);
        ContentViewUpdateListener contentViewListener = new ContentViewUpdateListener(this.contentView, 0);
        valueAnimator.addUpdateListener(contentViewListener);
        valueAnimator.setDuration(75);
        valueAnimator.setInterpolator(Interpolators.DEFAULT);

        AnimatorBuilder builder = SearchBarTransition.createBuilder(bar, this.contentView, this.appBarLayout);
        // This is the builder's own listener list. The end listener added next is attached to the
        // built animator by the loop below, so it has to be added before that loop runs.
        ArrayList<AnimatorListenerAdapter> arrayList1 = (ArrayList) builder.listeners;
        builder.duration = 300;
        ExpandEndListener expandEndListener = new ExpandEndListener(transition, bar, 0);
        arrayList1.add(expandEndListener);

        Animator animator2 = builder.build(true);
        // The builder's own listener is attached first, ahead of everything in its list.
        animator2.addListener(new AnimatorBuilderListener(builder, 0));
        for (Object listener1 : arrayList1) {
            AnimatorListenerAdapter listener = (AnimatorListenerAdapter)listener1;
            animator2.addListener(listener);
        }

        // The 75 ms fade must finish before the 300 ms expand starts.
        animatorSet.playSequentially(valueAnimator, animator2);
        TransitionStateListener stateListener = new TransitionStateListener(transition, 1);
        animatorSet.addListener(stateListener);
        // Every listener registered on the transition is attached to this set, after the state
        // listener.
        Iterator<AnimatorListenerAdapter> iterator = ((LinkedHashSet) transition.listeners).iterator();
        while (iterator.hasNext()) {
            AnimatorListenerAdapter listener = iterator.next();
            animatorSet.addListener(listener);
        }
        if (this.skipAnimation) {
            // Setting a duration on the set overrides the durations of both child animators.
            animatorSet.setDuration(0L);
        }
        animatorSet.start();
        // Stored only after start(), so the field always holds a set that is already running.
        transition.animatorSet = animatorSet;
    }
}
