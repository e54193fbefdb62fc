/*
 * Transparent popup holding the WebView, a draggable ball with a menu panel, an open ball and a
 * countdown label. The constructor inflates the layout named by LayoutIds, finds views by
 * ResourceIds and wires clicks; CocosWebManager then calls the public show, hide and update
 * methods on the UI thread. Clicks on the open ball, the close area and the menu go out through
 * the PopupListener as named events or as a quit. The popup shows itself only from showBall or
 * showBallAndWeb, and lets a dismiss through only once released is set.
 */
package com.lib.libwebview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import razerdp.basepopup.BasePopupFlag;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

class DemoPopup extends BasePopupWindow {

    public WebView webView;
    public RelativeLayout webContainer;
    public DraggableView dragBall;
    public RelativeLayout menuPanel;
    public LinearLayout menuContainer;
    public TextView countdownText;
    public DraggableView openBall;
    public RelativeLayout closeArea;

    private PopupListener listener;
    /**
     * Set by CocosWebManager.destroyPopup just before dismissing; onBeforeDismiss returns it.
     */
    public boolean released = false;
    /**
     * Anchor for the first open-ball display only. updateCountdown then sets it to -1, so later
     * shows keep the ball where it was.
     */
    private int closePosition =ClosePosition.ClosePositionBottomRight.getValue();

    public DemoPopup(Context context) {
        super(context);
        setContentView(LayoutIds.contentLayoutId);
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        setOverlayNavigationBar(true);
        setOverlayNavigationBarMode(BasePopupFlag.OVERLAY_MASK | BasePopupFlag.OVERLAY_CONTENT);

        initViews();
    }

    @Override
    public void onViewCreated(View contentView) {
    }

    /**
     * Example: at density 2.75, 50 dp gives round(137.5) = 138 px.
     */
    private int dpToPx(int dp) {
        return Math.round(getContext().getResources().getDisplayMetrics().density * dp);
    }

    private void initViews() {
        webView = findViewById(ResourceIds.webViewId);
        dragBall = findViewById(ResourceIds.dragBallId);
        menuPanel = findViewById(ResourceIds.menuPanelId);
        menuContainer = findViewById(ResourceIds.menuContainerId);
        webContainer = findViewById(ResourceIds.webContainerId);
        countdownText = findViewById(ResourceIds.countdownTextId);
        openBall = findViewById(ResourceIds.openBallId);
        closeArea = findViewById(ResourceIds.closeAreaId);
        // Starting hidden matters because showAtAnchor only places the ball when it is not already
        // visible.
        dragBall.hide();
        menuPanel.setVisibility(View.INVISIBLE);

        bindListeners();
    }

    private void bindListeners() {
        openBall.setOnClickListener(v->{
            onOpenClick(v);
        });
        closeArea.setOnClickListener(v->{
            onCloseClick(v);
        });
        // Any drag hides an open menu panel.
        dragBall.setDragListener((x, y) -> {
            onBallDragged(x, y);
        });
        dragBall.setOnClickListener(v -> {
            onBallClick(v);
        });
        menuPanel.setOnClickListener(v -> {
            onPanelCloseClick(v);
        });
        menuContainer.setOnClickListener(v -> {
            onMenuQuitClick(v);
        });
    }

    private void onOpenClick(View view) {
        if(listener!=null){
            LCocosModel model=new LCocosModel("openHby");
            listener.onMessage(model);
        }

    }
    private void onCloseClick(View view) {
        if(listener!=null){
            LCocosModel model=new LCocosModel("closeHby");
            listener.onMessage(model);
        }

    }

    private void onBallDragged(float x, float y) {
        menuPanel.setVisibility(View.INVISIBLE);
    }

    private void onBallClick(View view) {
        float ballX;
        float ballY;
        int screenW;
        int screenH;
        float newX;
        float newY;
        int leftMargin;

        // Positions are computed only when opening the panel; a click while it is visible just
        // hides it at the final toggle.
        if (menuPanel.getVisibility() == View.INVISIBLE) {
            screenW = getContext().getResources().getDisplayMetrics().widthPixels;
            screenH = getContext().getResources().getDisplayMetrics().heightPixels;
            ballX = dragBall.getX();
            ballY = dragBall.getY();

            newX = ballX;
            // Centres the panel vertically on the ball (view is the ball). With ballY 100, ball
            // height 80 and panel height 400, this gives 100 + 40 - 200 = -60, which the top check
            // below resets to 100.
            newY = ballY + (view.getHeight() >> 1) - (menuPanel.getHeight() >> 1);

            if (newY < 0.0F) {
                // panel would leave the top edge: align it with the ball instead
                newY = ballY;
            } else if (menuPanel.getHeight() + newY > screenH) {
                // Pins the panel's bottom to the screen height; for example, screen 1920 and panel
                // 400 give y 1520.
                newY = screenH - menuPanel.getHeight();
            }

            // When the panel would overflow the right edge, it shifts left so its right edge meets
            // the ball's. With screen 1080, ballX 1000, ball width 80 and panel 300, this gives
            // 1000 - 300 + 80 = 780.
            if (menuPanel.getWidth() + newX > screenW) {
                newX = newX - menuPanel.getWidth() + view.getWidth();
            }

            menuPanel.setX(newX);
            menuPanel.setY(newY);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuContainer.getLayoutParams();
            // The container margin is 50 dp when the panel starts at the ball's x, and 20 dp when
            // it was shifted left.
            leftMargin = dpToPx(newX == ballX ? 50 : 20);
            params.setMargins(leftMargin, 0, 0, 0);
            menuContainer.setLayoutParams(params);
        }

        // The block above never changes visibility, so this flips INVISIBLE to VISIBLE and
        // anything else to INVISIBLE.
        menuPanel.setVisibility(menuPanel.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
    }


    private void onPanelCloseClick(View view) {
        menuPanel.setVisibility(View.INVISIBLE);
    }

    private void onMenuQuitClick(View view) {
        if (listener != null) listener.onQuit();
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onBeforeDismiss() {
        // Dismissal proceeds only after released is set, which destroyPopup does before calling
        // dismiss.
        return this.released;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss();
    }

    public void showWebView() {
        // Acts only when the WebView is hidden, restoring the container, touchability and WebView
        // together. hideWebView mirrors this and acts only when the WebView is visible.
        if (webView.getVisibility() == View.INVISIBLE||webView.getVisibility()  == View.GONE) {
            webContainer.setVisibility(View.VISIBLE);
            setTouchable(true);
            webView.setVisibility(View.VISIBLE);

        }
    }

    public void hideWebView() {
        if (webView.getVisibility() == View.VISIBLE) {
            webContainer.setVisibility(View.INVISIBLE);
            setTouchable(false);
            webView.setVisibility(View.INVISIBLE);
        }
    }

    public void updateCountdown(String data) {
        // Updates are ignored while the WebView is not visible.
        if (webView.getVisibility() == View.VISIBLE) {
            Gson gson=new Gson();
            // Data looks like {"isOpen":true,"countTimer":"00:30"}.
            LCocosWebUpDateReq req=gson.fromJson(data,LCocosWebUpDateReq.class);
            if(req.isOpen){
                // showAtAnchor only moves a ball that is not yet visible, and -1 leaves its
                // position untouched, so only the first isOpen update uses the bottom-right
                // anchor.
                openBall.showAtAnchor(closePosition);
                closePosition=-1;
            }else {
                openBall.hide();
            }

            // An empty countTimer keeps the previous text.
            if (!req.countTimer.isEmpty()) {
                countdownText.setText(req.countTimer);
            }
        }
    }

    public void showBall(int position) {
        dragBall.showAtAnchor(position);
        // Shows the popup on first use; later calls only re-anchor the ball when it is hidden.
        if (!isShowing()) showPopupWindow();
    }

    public void showBallAndWeb(int position) {
        setTouchable(true);
        webView.setVisibility(View.VISIBLE);
        dragBall.showAtAnchor(position);
        if(!isShowing()) showPopupWindow();
    }
}
