/*
 * Builds the product card page used by the banner carousel. getView inflates the card layout,
 * sizes the cover image to the full screen width and 440/1080 of it in height, and keeps the child
 * views in public fields. setData then fills those fields from a Product and makes the card open
 * the product outline page, so getView must run before setData.
 */
package com.dallarel.app.module.localdeal;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.product.Product;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.ProductPriceTypeFaceSpan;
import com.dallarel.app.module.plaza.ViewHolder;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.resource.FontUtil;
import com.dallarel.util.StringUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

public class ProductCarouselViewHolder extends ViewHolder{
    
    public View view;																//产品列表项
    public TextView title;															//产品列表项标题
    public TextView description;													//产品列表项描述
    public TextView price;															//产品列表项价格
    public ImageView img;															//产品列表项图像
    
    /**
     * The Activity goes to the base ViewHolder, whose context is then used for inflation, the
     * price font and navigation.
     */
    public ProductCarouselViewHolder(Activity context) {
        super(context);
    }
    
    @Override
    public View getView() {
    	
    	view = LayoutInflater.from(context).inflate(R.layout.product_carousel_layout, null);
    	title = (TextView) view.findViewById(com.dallarel.lib.base.R.id.title);
    	description = (TextView) view.findViewById(R.id.description);
    	price = (TextView) view.findViewById(R.id.price);
    	img = (ImageView) view.findViewById(R.id.img);
        
    	int width = DeviceConfig.getScreenWidth();
		// For example, a 1080 px wide screen gives a 1080 × 440 px image.
		int height = (int) (width * 440 / 1080f);
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) img.getLayoutParams();
		lp1.height = height;
		lp1.width = width;
		img.setLayoutParams(lp1);
    	view.setTag(this);
    	
        return view;
    }

    /**
     * 设置信息
     */
    public void setData(final Product product) {
    	// A null product leaves the card as inflated, with no click handler.
    	if (product != null) {
    		// For example, cities A, B and C give "A+B+C"; with no destination cities the title is
    		// left untouched.
    		if (product.getDestCity() != null && product.getDestCity().length > 0) {//目的地处理为多个城市以'+'分割显示
				int len = product.getDestCity().length;
				String titleStr = product.getDestCity()[0].getName();
				for (int i = 1; i < len; i++) {
					titleStr += "+" + product.getDestCity()[i].getName();
				}
				title.setText(titleStr);//产品标题->目的地
			}
    		if (product.getDepartCity() != null && product.getDepartCity().length > 0) {//出发城市处理为'多地出发'字样或者单个城市
				String departCityStr = "";
				if (product.getDepartCity().length > 1) {
					departCityStr = "多地出发";
				} else {
					departCityStr = product.getDepartCity()[0].getName() + "出发";
				}
							
				// For example, one departure city X and 3 days give "X出发 | 3日游"; a day count of 0
				// or less drops the suffix.
				description.setText(departCityStr + (product.getDayCount() > 0 ? " | " + product.getDayCount() + "日游" : ""));//产品描述->出发城市的处理,追加天数
			}
    		
    		String frontStr = "￥ ";
    		String priceStr = frontStr + StringUtil.getPriceFormat(product.getSalePrice());
			SpannableString spanStringSalePrice = new SpannableString(priceStr);//产品价格处理
			AbsoluteSizeSpan size = new AbsoluteSizeSpan(16, true);
			AbsoluteSizeSpan sizeSmall = new AbsoluteSizeSpan(10, true);
			// The whole string gets the price font. The first two characters, the currency sign
			// and the space, get 10 dp and the rest gets 16 dp; for example, a formatted price of
			// 199 gives length 5, with spans 0–2 and 2–5.
			int len = priceStr.length();
			ProductPriceTypeFaceSpan fontType = new ProductPriceTypeFaceSpan("", FontUtil.getPriceFont(context));
			spanStringSalePrice.setSpan(fontType, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStringSalePrice.setSpan(sizeSmall, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStringSalePrice.setSpan(size, 2, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setText(spanStringSalePrice);

			String coverUrl = ApiConfig.getPicUrl(product.getPicDomain(), product.getPicUrl());
			TornerexImageLoader.getInstance().display(coverUrl,img,TDisplayImageOptions.INSTANCE.getDisplayImageOptions(),
					new TaoImageLoadingListener(img),null);
    		
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					invokeProductOutline(product.getProductId());
				}
			});
    	}
	}

    /**
	 * 进入单条产品详情
	 */
	private void invokeProductOutline(long productId) {
		// The outline page is opened with no referral data and with MainActivity's class name.
		ClickReferData referData = null;//没有refer数据,不输入
		ModuleFactory.getInstance().startProductOutlinePage(context, productId, referData, MainActivity.class.getName());
	}
	
}
