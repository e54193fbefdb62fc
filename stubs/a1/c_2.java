/*
 * Stand-in for the popup library's animation helper, under the short names that the app's shrinker
 * gave it: a() starts a builder, b() gives it a config, d() builds the show animation and f() the
 * dismiss one.
 */
package a1;

import android.view.animation.Animation;

public class c_2 {
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private a1.a_2 config;

        public a_2 b(a1.a_2 config) {
            this.config = config;
            return this;
        }

        public Animation d() {
            return config.build(true);
        }

        public Animation f() {
            return config.build(false);
        }
    }
}
