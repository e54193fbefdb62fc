/*
 * Stand-in for the popup library's animation config, under the short names that the app's shrinker
 * gave it: the hidden state that an animation starts from or ends at.
 */
package a1;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class a_2 {
    /** Fades and grows from 80% of the size. */
    public static final a_2 r = new a_2(0.8f);
    /** Fades at full size. */
    public static final a_2 q = new a_2(1f);

    private static final long DURATION_MS = 300;

    private final float hiddenScale;

    private a_2(float hiddenScale) {
        this.hiddenScale = hiddenScale;
    }

    Animation build(boolean toShow) {
        float from = toShow ? hiddenScale : 1f;
        float to = toShow ? 1f : hiddenScale;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(toShow ? 0f : 1f, toShow ? 1f : 0f));
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(DURATION_MS);
        return set;
    }
}
