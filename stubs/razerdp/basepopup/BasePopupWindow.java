/*
 * Stand-in for the popup library's BasePopupWindow, under the short member names that the app's
 * shrinker gave it (the library served on Maven Central has other names); built on
 * android.widget.PopupWindow, covering the activity's window.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    private final Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    /** Sets the content from a layout, then hands it to N. */
    public void U(int layoutId) {
        View content = LayoutInflater.from(context).inflate(layoutId, null, false);
        setContentView(content);
        N(content);
    }

    /** Called with the content view once it is set. */
    public void N(View contentView) {
    }

    public void R(Drawable background) {
        setBackgroundDrawable(background);
    }

    /** Whether a touch outside the content reaches the popup (and may dismiss it). */
    public void Y(boolean outsideTouchable) {
        setOutsideTouchable(outsideTouchable);
    }

    /** Overlay flags: any set flag lets the popup lay over the system bars. */
    public void Z(int overlayFlags) {
        setClippingEnabled(overlayFlags == 0);
    }

    public View h(int id) {
        return getContentView().findViewById(id);
    }

    public Context i() {
        return context;
    }

    public boolean o() {
        return isShowing();
    }

    /** Shows the popup over the activity's window, with the show animation. */
    public void f0() {
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        Animation animation = v();
        if (animation != null) {
            getContentView().startAnimation(animation);
        }
    }

    public void e() {
        dismiss();
    }

    /** Whether the popup takes touches; otherwise they pass to the window below. */
    public void d0(boolean touchable) {
        setTouchable(touchable);
        if (isShowing()) {
            update();
        }
    }

    /** Asked before any dismissal: only true lets the popup go. */
    public boolean r() {
        return true;
    }

    /** Every dismissal, asked for or from a touch or the back key, passes r() and the dismiss animation. */
    @Override
    public void dismiss() {
        if (!isShowing() || !r()) {
            return;
        }
        Animation animation = z();
        if (animation == null) {
            super.dismiss();
            return;
        }
        getContentView().startAnimation(animation);
        getContentView().postDelayed(super::dismiss, animation.getDuration());
    }

    protected Animation v() {
        return null;
    }

    protected Animation z() {
        return null;
    }

    public void X(i_2 listener) {
        setOnDismissListener(listener);
    }

    /** Told when the popup has gone. */
    public abstract static class i_2 implements PopupWindow.OnDismissListener {
    }
}
