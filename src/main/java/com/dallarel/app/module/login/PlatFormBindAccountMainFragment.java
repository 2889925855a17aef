/*
 * Shows the third-party account's avatar and nickname with a hint naming the platform, and offers
 * two choices that the hosting BindAndLoginFragmentActivity turns into new-account or
 * existing-account binding.
 */
package com.dallarel.app.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.image.ImageLoader;

public class PlatFormBindAccountMainFragment extends BaseFragment{
	private String platformName = "";
	private String nickName;
	private View rootView;
	private TextView hintView;
	private View firstOptionView, secondOptionView;
	private ImageView avatarView;
	private TextView nickNameView;
	private String headImageUrl;
	@Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.y4a_register_type_list, container, false);
		
		firstOptionView = rootView.findViewById(R.id.y4a_register_phone_option_1);
		secondOptionView = rootView.findViewById(R.id.y4a_register_phone_option_2);
		avatarView = (ImageView)rootView.findViewById(R.id.reg_avatar);
		nickNameView = (TextView)rootView.findViewById(R.id.account_name);
		hintView = (TextView) rootView.findViewById(R.id.password_reset_hint);
		
		// The fragment must be created with arguments under the keys platform, nick_name and
		// headImg.
		int platform = this.getArguments().getInt("platform");
		nickName = this.getArguments().getString("nick_name");
		headImageUrl = this.getArguments().getString("headImg");
		
		// Only WeChat gets a platform name; for any other platform the empty default is formatted
		// into the hint.
		if(platform == BindAndLoginFragmentActivity.EXTRA_PLATFORM_WECHAT){
			platformName = "微信";
		}
		
		String bindHint = getResources().getString(R.string.bind_login_account_hint);
		// The bind_login_account_hint resource is a format string that takes the platform name as
		// its one argument.
		hintView.setText(String.format(bindHint, platformName));
		nickNameView.setText(nickName);
		
		firstOptionView.setOnClickListener(new OnClickListener() {

                        @Override
						public void onClick(View v) {
                                    // The cast is guarded, so the click does nothing when another
                                    // activity hosts this fragment.
                                    if(getActivity() instanceof BindAndLoginFragmentActivity){
                                        ((BindAndLoginFragmentActivity)getActivity()).showNewAccountBind();
                                    }
						}
		});
		
		secondOptionView.setOnClickListener(new OnClickListener() {

                        @Override
						public void onClick(View v) {
                                    // Same guard as the first option, but it leads to binding an
                                    // existing account.
                                    if(getActivity() instanceof BindAndLoginFragmentActivity){
                                        ((BindAndLoginFragmentActivity)getActivity()).showExistingAccountBind();
                                    }
						}
		});
		
		// The avatar is loaded from the headImg URL passed in the arguments.
		ImageLoader.displayImage(headImageUrl, avatarView);
		return rootView;
	}
}
