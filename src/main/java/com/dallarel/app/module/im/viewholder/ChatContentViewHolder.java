/*
 * Renders one chat message row and routes taps on it. bindMessage shows either the sent or the
 * unsent side, as text or image, with send progress and failure icons, then attaches a fresh
 * CallBack holding the bound bean. Taps on a failed sent message open a resend dialog whose
 * confirm posts a ResendEvent on EventBus; image taps post an ImageEvent. Views are looked up once
 * in bindViews, which the constructor calls before setting up the image loader.
 */
package com.dallarel.app.module.im.viewholder;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.bean.im.display.ChatContentBean;
import com.dallarel.app.module.im.ImageEvent;
import com.dallarel.app.module.im.ResendEvent;
import com.tornerex.app.imageloader.core.TornerexDisplayOptions;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.imageloader.ImageLoaderConfigurationFactory;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 聊天界面聊天条目的视图
 *
 */
public class ChatContentViewHolder extends BaseRecyclerViewHolder<ChatContentBean> {

	private RelativeLayout sentTextContainer;
	private RelativeLayout sentImageContainer;
	private ImageView sentImageView;
	private ImageView sentImageFailIcon;
	private ProgressBar sentImageProgress;
	private ProgressBar sentTextProgress;
	private RelativeLayout unsentTextContainer;
	private RelativeLayout unsentImageContainer;
	private ImageView unsentImageView;
	private View sentIndicator;
	private View unsentIndicator;
	private ImageView sentTextFailIcon;
	private TextView sentTextView;
	private TextView unsentTextView;

	private RelativeLayout extraContainer;
	private TextView extraText;

	private TornerexImageLoader imageLoader;
	private TornerexDisplayOptions displayOptions;
	
    public ChatContentViewHolder(View itemView) {
		super(itemView);
		bindViews();
		imageLoader = TornerexImageLoader.getInstance();
		ImageLoaderConfigurationFactory factory = ImageLoaderConfigurationFactory.getInstance();
		displayOptions = factory.createDisplayOptions(getContext().getResources().getColor(R.color.tornerex_gray), true);
    }
    
    /**
     * With a null bean nothing changes, so the recycled row keeps whatever the previous bind left
     * on it.
     */
    public void bindMessage(ChatContentBean bean) {
    	if (bean != null) {
        	MessageAware message = bean.getMessage();
        	if (message != null) {
        		//已发送
        		if (message.isSended()) {
        			// Visibility is set on both sides in every branch because a recycled holder
        			// may still show the other side from an earlier message.
        			unsentIndicator.setVisibility(View.GONE);
        			sentIndicator.setVisibility(View.VISIBLE);
        			if (message.isWordMessage()) {
        				sentImageContainer.setVisibility(View.GONE);
        				sentTextContainer.setVisibility(View.VISIBLE);
        				sentTextView.setText(message.getMessage());
        				// The fail icon shows whenever the message has not sent successfully,
        				// regardless of whether it is still sending.
        				sentTextFailIcon.setVisibility(message.isSendSuccess() ? View.GONE : View.VISIBLE);
        				sentTextProgress.setVisibility(message.isSending() ? View.VISIBLE : View.GONE);
        			} else {
						sentTextContainer.setVisibility(View.GONE);
						sentImageContainer.setVisibility(View.VISIBLE);
						// Sent images load from getUrl, whereas the unsent branch below passes
						// getMessage as the image address.
						imageLoader.display(message.getUrl(), sentImageView, displayOptions, null, null);
						sentImageFailIcon.setVisibility(message.isSendSuccess() ? View.GONE : View.VISIBLE);
        				sentImageProgress.setVisibility(message.isSending() ? View.VISIBLE : View.GONE);
					}
        		}//未发送
        		else {
        			sentIndicator.setVisibility(View.GONE);
        			unsentIndicator.setVisibility(View.VISIBLE);
        			if (message.isWordMessage()) {
        				unsentImageContainer.setVisibility(View.GONE);
        				unsentTextContainer.setVisibility(View.VISIBLE);
        				unsentTextView.setText(message.getMessage());
					} else {
						unsentTextContainer.setVisibility(View.GONE);
						unsentImageContainer.setVisibility(View.VISIBLE);
						String url = message.getMessage();
						imageLoader.display(url, unsentImageView, displayOptions, null, null);
					}
        		}
        	}
        	// A new listener on each bind ties taps to the current bean, since recycled holders
        	// are rebound with other messages.
        	CallBack callback = new CallBack(this, bean);
        	sentTextContainer.setOnClickListener(callback);
        	// This container's id falls to the default case in onClick, so it takes the tap
        	// without any action.
        	sentImageContainer.setOnClickListener(callback);
        	sentTextView.setOnClickListener(callback);
        	sentImageFailIcon.setOnClickListener(callback);
        	
        	unsentImageView.setOnClickListener(callback);
        	sentImageView.setOnClickListener(callback);
    	}
    }

	/**
	 * Also caps both text bubbles at 77% of screen width, e.g. a 1080 px screen gives (int) 831.6
	 * = 831 px.
	 */
	@Override
    	public void bindViews() {
    		sentIndicator = itemView.findViewById(R.id.right_chat_hint);
        	sentTextContainer = (RelativeLayout) itemView.findViewById(R.id.right_text_root_layout);
        	sentTextView = (TextView) itemView.findViewById(R.id.right_chat_tv);
        	sentImageContainer = (RelativeLayout) itemView.findViewById(R.id.right_image_root);
        	sentImageView = (ImageView) itemView.findViewById(R.id.chat_photo_iv);
        	sentImageFailIcon = (ImageView) itemView.findViewById(R.id.send_fail_iv);
			sentImageProgress = (ProgressBar) itemView.findViewById(R.id.chat_photo_loading);
			sentTextProgress = (ProgressBar) itemView.findViewById(R.id.chat_right_sending);
			sentTextFailIcon = (ImageView) itemView.findViewById(R.id.chat_right_send_fail);
        	
        	extraContainer = (RelativeLayout) itemView.findViewById(R.id.show_more_video_holder);
        	extraText = (TextView) itemView.findViewById(R.id.show_more_tv);

        	unsentIndicator = itemView.findViewById(R.id.left_chat_hint);
        	unsentTextContainer = (RelativeLayout) itemView.findViewById(R.id.left_text_home);
    		unsentTextView = (TextView) itemView.findViewById(R.id.chat_left_tv);
    		unsentImageContainer = (RelativeLayout) itemView.findViewById(R.id.left_image_home);
    		unsentImageView = (ImageView) itemView.findViewById(R.id.chat_photo_left_iv);
    		
    		int maxWidth = (int) (DeviceConfig.getScreenWidth() * 0.77f);
    		unsentTextView.setMaxWidth(maxWidth);
    		sentTextView.setMaxWidth(maxWidth);
    	}

    /**
     * Dispatches on the tapped view's id, so only views whose ids have a case below do anything.
     */
    static class CallBack implements View.OnClickListener {

        public CallBack(ChatContentViewHolder holder, ChatContentBean bean) {
            this.holder = holder;
            this.bean = bean;
        }

        ChatContentBean bean;
        final ChatContentViewHolder holder;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            // 已发送
                case R.id.right_text_root_layout:
                case R.id.right_chat_tv:
                case R.id.send_fail_iv:
                    // Only failed messages offer resending; taps on successfully sent text do
                    // nothing.
                    if (!bean.getMessage().isSendSuccess()) {
                        showResendDialog();
                    }
                    break;

                // 其他
                case R.id.chat_photo_iv:
                    // The message text serves as the image address; the flag is false for the
                    // sent-side image and true for the unsent-side one.
                    EventBus.getDefault().post(new ImageEvent(bean.getMessage().getMessage(), false));
                    break;
                case R.id.chat_photo_left_iv:
                    EventBus.getDefault().post(new ImageEvent(bean.getMessage().getMessage(), true));
                    break;

                default:
                    break;
            }
        }

        /**
         * Cancel has no listener, so it only dismisses the dialog.
         */
        private void showResendDialog() {
            new AlertDialog.Builder(holder.getContext()).setTitle(R.string.resend)
                    .setPositiveButton(R.string.ok, new ResendClickListener(this))
                    .setNegativeButton(R.string.cancel, null).create().show();
        }

        static class ResendClickListener implements DialogInterface.OnClickListener {
            final CallBack callBack;

            ResendClickListener(CallBack callBack) {
                this.callBack = callBack;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cast requires the message to be an IMData; the adapter position is read at
                // confirm time, so it reflects moves since the dialog opened and is
                // RecyclerView.NO_POSITION if the row has left the adapter.
                EventBus.getDefault().post(new ResendEvent((IMData) callBack.bean.getMessage(), callBack.holder.getAdapterPosition()));
            }
        }
    }
}
