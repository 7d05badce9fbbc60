/*
 * Base dialog for SDK screens: onCreate makes the window non-cancelable, titleless and fullscreen,
 * then installs the subclass's content view and lets the subclass bind its views. An optional
 * close button can be wired through bindCloseBtn; this dialog's onClick then calls the listener's
 * onClose and dismisses. Helpers resolve layout and view IDs by resource name and size the window,
 * either explicitly or from the activity's display.
 */
package com.alritra.gamesdk.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public abstract class AlriTraDialog extends Dialog implements View.OnClickListener{
    private ImageView closeBtn = null;
    private SDKDialog.Base listener = null;
    private String closeBtnId = null;

    public AlriTraDialog(Context context) {
        super(context);
    }

    public AlriTraDialog(Context context, boolean cancelable,
                       DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlriTraDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Back, touching outside and cancel are all disabled, so the dialog closes only through code,
     * such as the close button handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        // Android requires requestFeature before any content is added, so this must stay ahead of
        // setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Cutout mode is only available from API 28; subclasses can return false from
        // enableShortEdge to keep the default layout.
        if (enableShortEdge() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // getContentView must return a view before bindView runs, because bindView looks up
        // children in that view.
        setContentView(getContentView());
        bindView();
    }


    //其他View的绑定
    protected abstract void bindView();

    protected abstract View getContentView();

    protected boolean enableShortEdge() {
        return true;
    }

    /**
     * The button is looked up in the given dialog and not necessarily in this one; if the ID is
     * not found there, closeBtn is null and setClickListener throws.
     */
    protected void bindCloseBtn(Dialog dialog, String closeBtnId, SDKDialog.Base listener) {
        this.listener = listener;
        this.closeBtnId = closeBtnId;
        closeBtn = (ImageView)dialog.findViewById(getId(closeBtnId));
        setClickListener(closeBtn);
    }

    //点击事件的处理
    protected void setClickListener(View view) {
        view.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    protected void setDefaultSize() {
        // 80% of the display width and 70% of its height. For a 1920x1080 display this gives width
        // 1536 and height 756.
        Display d = SDKWrapper.getInstance().getAct().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        int width = (int) (d.getWidth() * 0.8);
        int height = (int) (d.getHeight() * 0.7);
        setSize(width, height);
    }

    @SuppressWarnings("deprecation")
    public void setSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = height;
            lp.width = width;
            window.setAttributes(lp);
        }

    }

    /**
     * Resolves the name to a resource ID in the current context and then searches this dialog's
     * views.
     */
    public View findViewById(String s) {
        return findViewById(getId(s));
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(getContext(), name);
    }
    protected int getId(String name) {
        return ResourceUtil.getId(getContext(), name);
    }
    /**
     * Subclasses that override onClick for their own views must call this version to keep the
     * close behavior. The listener is notified before the dialog is dismissed.
     */
    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(closeBtnId) && v.getId() == getId(closeBtnId)) {
            if (listener!= null) {
                listener.onClose();
            }
            dismiss();
        }
    }
}
