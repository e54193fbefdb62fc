/*
 * Exposes the notification icon's drawable resource id as a public static field.
 */
package res;

import com.cocos.game.R;

public abstract class AppDrawables {
    public static int notification_icon = R.drawable.notification_icon;
}
