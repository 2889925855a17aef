/*
 * Shows a dialog anchored to the bottom of the screen, with a top bar holding an optional title
 * and up to two text buttons, plus an optional custom view below the bar. Builder collects texts,
 * listeners, the cancel flag and the content view. create passes the builder to the protected
 * constructor, which sets up the window and then has init copy those settings onto the views. init
 * decides from which of the title and button texts are null what to hide and how the bar's width
 * is shared.
 */
package com.dallarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.device.DeviceConfig;

public class IOSStyleDialog extends Dialog{
    private static final int LAYOUT_ID = R.layout.layout_common_ios_style_dialog;
    DialogInterface.OnClickListener negClickL;
    DialogInterface.OnClickListener posClickL;
    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams negBtnParams;
    private LinearLayout.LayoutParams posBtnParams;
    private TextView title;
    private TextView negBtn;
    private TextView posBtn;
    private View titleContainer;
    private View titleDivider;
    private FrameLayout viewContainer;
    private View view;

    protected IOSStyleDialog(Builder builder) {
        super(builder.context);
        // requestFeature must come before setContentView, or the framework throws. The other
        // window calls remove the default background and padding so the layout sits flush at the
        // bottom edge.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setBackgroundResource(0);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(R.style.CommonBottomDialogAnim);

        // This local view is the dialog's root layout. It is separate from the field view, which
        // holds the custom content added in init.
        View view = builder.inflater.inflate(LAYOUT_ID, null);
        setContentView(view);
        init(builder);
        
        // Only when the root has layout params is its width forced to the full screen width.
        if(view.getLayoutParams()!=null)
        	view.getLayoutParams().width = DeviceConfig.getScreenWidth();
    }

    /**
     * Both buttons share this listener. The caller's callback runs first with BUTTON_NEGATIVE or
     * BUTTON_POSITIVE, and then the dialog dismisses whether or not a callback was set, so a
     * dismiss listener fires after the click callback.
     */
    private View.OnClickListener clickL = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.title_neg_btn:
                if (negClickL != null) {
                    negClickL.onClick(IOSStyleDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                IOSStyleDialog.this.dismiss();
                break;
            case R.id.title_pos_btn:
                if (posClickL != null) {
                    posClickL.onClick(IOSStyleDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                IOSStyleDialog.this.dismiss();
                break;

            }
        }
    };

    protected void init(Builder builder) {
        title = (TextView)findViewById(R.id.title);
        negBtn = (TextView)findViewById(R.id.title_neg_btn);
        posBtn = (TextView)findViewById(R.id.title_pos_btn);
        titleParams = (LinearLayout.LayoutParams)title.getLayoutParams();
        negBtnParams = (LinearLayout.LayoutParams)negBtn.getLayoutParams();
        posBtnParams = (LinearLayout.LayoutParams)posBtn.getLayoutParams();
        titleContainer = findViewById(R.id.title_container);
        titleDivider = findViewById(R.id.title_divider);
        viewContainer = (FrameLayout)findViewById(R.id.title_view_container);


        negBtn.setOnClickListener(clickL);
        posBtn.setOnClickListener(clickL);

        posClickL = builder.posClickL;
        negClickL = builder.negClickL;

        // One flag controls both cancelling with the back key and cancelling by touching outside
        // the dialog.
        this.setCancelable(builder.cancelable);
        this.setCanceledOnTouchOutside(builder.cancelable);
        this.setOnCancelListener(builder.cancelL);
        this.setOnDismissListener(builder.dismissL);

        title.setText(builder.title);
        negBtn.setText(builder.negText);
        posBtn.setText(builder.posText);

        // 先全部都show出来，看看怎么显示的，再隐藏
        negBtn.setVisibility(builder.negText == null ? View.INVISIBLE : View.VISIBLE);
        posBtn.setVisibility(builder.posText == null ? View.INVISIBLE : View.VISIBLE);
        
        // There are four outcomes. With nothing set, the whole bar is hidden. With no title, each
        // button gets half the width. A title without buttons takes the full row. Any other mix
        // keeps the layout's weights, and an absent button stays INVISIBLE, so it still holds its
        // slot.
        if(builder.posText == null && builder.negText == null && builder.title == null){
            titleContainer.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);

        }else if(builder.title == null){
            title.setVisibility(View.GONE);
            negBtnParams.weight = 0.5f;
            posBtnParams.weight = 0.5f;

        }else if(builder.posText == null && builder.negText == null){
            titleParams.weight = 1f;
            negBtn.setVisibility(View.GONE);
            posBtn.setVisibility(View.GONE);
        }

        // 重新调整自定义区域的大小
        view = builder.layoutId != 0 ? builder.inflater.inflate(builder.layoutId, viewContainer, false) : builder.view;
        // A non-zero layoutId takes precedence over a view. Inflating with viewContainer as parent
        // but without attaching gives the view FrameLayout params from its XML. A supplied view
        // that has no params is made to fill the container.
        if(view != null){
            if(view.getLayoutParams() == null){
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            viewContainer.addView(view);
        }
    }

    public static class Builder{

        /**
         * The fields are package-private, so the dialog's constructor and init read them directly.
         * Texts and views default to null, which means hidden.
         */
        Context context;
        LayoutInflater inflater;
        DialogInterface.OnClickListener posClickL = null;
        DialogInterface.OnClickListener negClickL = null;
        CharSequence posText = null;
        CharSequence negText = null;
        DialogInterface.OnCancelListener cancelL = null;
        DialogInterface.OnDismissListener dismissL = null;
        /**
         * Defaults to true, so the dialog can be dismissed by the back key or an outside touch
         * unless set otherwise.
         */
        boolean cancelable = true;
        CharSequence title = null;
        View view = null;
        int layoutId = 0;

        public Builder(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Resolves the resource with getText, which keeps any styled spans, then delegates to the
         * CharSequence overload.
         */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener l){
            return setPositiveButton(context.getText(resId), l);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l){
            posText = text;
            posClickL = l;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener l){
            return setNegativeButton(context.getText(resId), l);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l){
            negText = text;
            negClickL = l;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener l){
            cancelL = l;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener l){
            dismissL = l;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence title){
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId){
            return setTitle(context.getText(resId));
        }

        /**
         * The two setView overloads clear each other, so only the last call is used.
         */
        public Builder setView(View view){
            this.layoutId = 0;
            this.view = view;
            return this;
        }

        public Builder setView(int layoutId){
            this.view = null;
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current state. A View passed to setView
         * can have only one parent, so creating two dialogs from one builder works only with a
         * layout id.
         */
        public IOSStyleDialog create(){
            return new IOSStyleDialog(this);
        }
    }
}
