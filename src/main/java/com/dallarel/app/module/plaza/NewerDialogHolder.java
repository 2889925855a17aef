/*
 * Builds and shows a popup dialog from a PopUpConfig with a title, a description and an image. The
 * constructor inflates and fills the views at once, but the dialog itself is only created in
 * show(), so show() must run before anything that dismisses. Tapping the close icon or dismissing
 * the dialog runs dismissDialog, which stops the cursor animation and closes the dialog. Tapping
 * the content opens the configured target URL, then dismisses. The listeners are static nested
 * classes that hold the holder explicitly.
 */
package com.dallarel.app.module.plaza;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.response.IndexBlockResponse;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;

public class NewerDialogHolder {
    /** 标题 */
    private TextView titleView;
    /** 描述文字 */
    private TextView descView;
    /** 图片 */
    private ImageView picView;
    /** 关闭 */
    private ImageView closeButton;
    
    /**
     * Source of the title, description, image and target URL. It is read both while the views are
     * built and when the content is clicked.
     */
    IndexBlockResponse.PopUpConfig popUpConfig;
    
    protected View contentView;
    Context context;
    /**
     * Null until show() runs.
     */
    Dialog dialog;
    
    /**
     * Set to null after its animation is cleared, so that cleanup runs only once even when
     * dismissDialog is reached twice.
     */
    private ImageView animImage;
    
    
    public NewerDialogHolder(Context context, IndexBlockResponse.PopUpConfig config){
        super();
        this.context = context;
        this.popUpConfig = config;
        
        // Reads popUpConfig, so it must run after the config is stored.
        initViews();
    }
    
    private void initViews(){
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_newer, null);
        
        titleView = (TextView) contentView.findViewById(R.id.title);
        descView = (TextView) contentView.findViewById(R.id.content);
        picView = (ImageView) contentView.findViewById(R.id.img_bottom);
        
        animImage = (ImageView) contentView.findViewById(R.id.mouse_cursor);
        
        closeButton = (ImageView) contentView.findViewById(R.id.close_icon);
        
        titleView.setText(popUpConfig.getTitle());
        descView.setText(popUpConfig.getDesc());
        // The image URL is built from the config's picture domain and path.
        ImageLoader.displayImage(ApiConfig.getPicUrl(popUpConfig.getPicDomain(), popUpConfig.getPicUrl()), picView);

    }
    
    public void show(){
        
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Called after show(), so this view replaces the layout that the AlertDialog installs
        // while it is shown.
        dialog.getWindow().setContentView(contentView);
        
        dialog.setOnDismissListener(new DialogDismissListener(this));
        
        closeButton.setOnClickListener(new CloseClickListener(this));
        
        contentView.setOnClickListener(new ContentClickListener(this));
    }
    
    /**
     * The close button path reaches here directly and then again through the dismiss listener. The
     * null check on animImage keeps the animation cleanup to the first pass.
     */
    final void dismissDialog(){
        if(animImage != null){
            animImage.setAnimation(null);
            
            animImage = null;
        }
        
        dialog.dismiss();
    }

    static class DialogDismissListener implements DialogInterface.OnDismissListener {
        final NewerDialogHolder holder;

        DialogDismissListener(NewerDialogHolder newerDialogHolder) {
            this.holder = newerDialogHolder;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            holder.dismissDialog();
        }
    }

    static class CloseClickListener implements View.OnClickListener {
        final NewerDialogHolder holder;

        CloseClickListener(NewerDialogHolder newerDialogHolder) {
            this.holder = newerDialogHolder;
        }

        @Override
        public void onClick(View v) {
            holder.dismissDialog();
        }
    }

    static class ContentClickListener implements View.OnClickListener {
        final NewerDialogHolder holder;

        ContentClickListener(NewerDialogHolder newerDialogHolder) {
            this.holder = newerDialogHolder;
        }

        @Override
        public void onClick(View view) {
          // The popup title is reused as the title of the opened page. The null and -1 arguments
          // are passed as they stand.
          TUrlActionHandler.handleUrl(holder.context, holder.popUpConfig.getTargetH5Url(), holder.popUpConfig.getTitle(), null, -1);
            // Dismissing fires DialogDismissListener, which runs the animation cleanup.
            holder.dialog.dismiss();
        }
    }
}
