/*
 * Builds and fills one product row for lists. createView inflates the layout, stores each child
 * view in a field and tags the root with the holder. The bind methods then write a Product's
 * title, image, markers, prices, distance and optional extras into those views. The two enable
 * switches change what bindProduct draws, so they must be called before binding. bindBlockProduct
 * and bindModuleHeader adapt index blocks: a row shows the block's first product, and only the
 * first block shows the section header. Within a bind, a section is usually shown in one branch
 * and hidden in the other, so a reused row does not keep the previous product's views.
 */
package com.dallarel.app.module.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockModule;
import com.dallarel.app.bean.product.MarkerItem;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.plaza.ViewHolder;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.widget.ProductMarker;
import com.dallarel.app.widget.taggroup.MyProductTag;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class ProductSmallItemViewHolder extends ViewHolder {
	public View rootView;
	public RelativeLayout contentLayout;	
	public ImageView selectImage;
	public ImageView productImage;
	public TextView titleText;
	public TextView subtitleText;
	public TextView salePriceText;
	public TextView originalPriceText;
	public View originalPriceLine;
    public View priceView;
	public TextView distanceText;
	public TextView moduleTitleText;
	public TextView moreText;
	public TextView moreInfoText;
	public TextView addedTagText;
	public TextView attentionText;
	public Button actionButton;
	public View dividerView;
	public View bottomLineView;
	public TextView badgeText;
	public TextView wavcMarkerText;

	private LinearLayout discountLayout;
	public TextView discountText;
	private LinearLayout moreLinkLayout;
	private RelativeLayout moreLayout;
	private ProductMarker markerView;
	private ProductMarker specialMarkerView;
	private LinearLayout visaLayout;
	public TextView countryNameText;
	public TextView countryEnglishNameText;
	
	/**
	 * While false, bindProduct never touches wavcMarkerText, so it keeps whatever visibility the
	 * layout or an earlier caller gave it.
	 */
	private boolean wavcEnabled = false;
	/**
	 * Switches bindProduct to the hotel/flight title, the name as subtitle, the attention count
	 * and the discount badge.
	 */
	private boolean hotelFlightMode = false;
	private boolean selected = false;
	
	public ProductSmallItemViewHolder(){
	    super();
	}
	
	public ProductSmallItemViewHolder(Activity activity) {
	    super(activity);
	}
	
	public ProductSmallItemViewHolder(Context context){
	    super(context);
	}
	
	/**
	 * Only toggles the checkbox image's visibility; setSelectIcon changes which checkbox drawable
	 * it shows.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		selectImage.setVisibility(selected ? View.VISIBLE:View.GONE);
	}
	
	/**
	 * One-way switch with no way to turn it off; it affects only binds made after the call.
	 */
	public void enableWavcMarker() {
		wavcEnabled = true;
	}
	
	/**
	 * One-way switch like enableWavcMarker; it must be called before bindProduct for the
	 * hotel/flight layout to be used.
	 */
	public void enableHotelFlightMode() {
		hotelFlightMode = true;
	}
	
	@Override
	public View createView() {
		Context context = DallarelApplication.getInstance().getApplicationContext();
		rootView = LayoutInflater.from(context).inflate(R.layout.product_select_big_item_layout, null);
		
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.content_layout);		

		selectImage = (ImageView)rootView.findViewById(R.id.checkbox_image);

		actionButton = (Button)rootView.findViewById(R.id.book_now_btn);
		badgeText = (TextView)rootView.findViewById(R.id.badge_text);
		visaLayout = (LinearLayout)rootView.findViewById(R.id.visa_layout);
		// The country texts are searched for only inside the visa block, not the whole row.
		countryNameText = (TextView)visaLayout.findViewById(R.id.country_name_txt);
		countryEnglishNameText = (TextView)visaLayout.findViewById(R.id.country_name_us_txt);
		
		productImage = (ImageView)rootView.findViewById(R.id.product_image);
		titleText = (TextView)rootView.findViewById(R.id.title_text);
		subtitleText = (TextView)rootView.findViewById(R.id.subtitle_text);
		attentionText = (TextView)rootView.findViewById(R.id.attention_text);
		salePriceText = (TextView)rootView.findViewById(R.id.sale_price_text);
		originalPriceText = (TextView)rootView.findViewById(R.id.original_price_text);
		distanceText = (TextView)rootView.findViewById(R.id.distance_text);
		originalPriceLine = (View)rootView.findViewById(R.id.original_price_line);
		discountLayout = (LinearLayout)rootView.findViewById(R.id.discount_layout);
		discountText = (TextView)discountLayout.findViewById(R.id.discount_text);
		wavcMarkerText = (TextView)rootView.findViewById(R.id.wavc_marker_text);
		
		
		priceView = rootView.findViewById(R.id.price_layout);
		markerView = (ProductMarker)rootView.findViewById(R.id.product_marker);
		moreLayout = (RelativeLayout)rootView.findViewById(R.id.product_more_layout);
		moduleTitleText = (TextView)moreLayout.findViewById(R.id.module_title_text);
		
		moreText = (TextView)moreLayout.findViewById(R.id.more_text);
		moreLinkLayout = (LinearLayout)moreLayout.findViewById(R.id.more_relative_layout);
		bottomLineView = rootView.findViewById(R.id.global_bottom_line_view);
		dividerView = rootView.findViewById(R.id.divider_view);
		addedTagText = (TextView)rootView.findViewById(R.id.added_marker_text);
		moreInfoText = (TextView)rootView.findViewById(R.id.more_info_txt);
		
		specialMarkerView = (ProductMarker)rootView.findViewById(R.id.product_special_marker);
		
		// On narrow screens, as reported by DeviceConfig, the title is held to one line and the
		// subtitle and marker row move closer together. The casts assume both views sit in a
		// LinearLayout.
		if (DeviceConfig.getScreenWidth() < 640) {
		    titleText.setMaxLines(1);
		    
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) subtitleText.getLayoutParams();
            p1.topMargin = DeviceConfig.dpToPx(2);
            
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) markerView.getLayoutParams();
            p2.topMargin = DeviceConfig.dpToPx(2);
		}

		// Stores the holder on its root so it can be fetched back from the view with getTag.
		rootView.setTag(this);
		return rootView;
	}
	
	/**
	 * Binds an index block that carries a product module, then chooses the separator by the
	 * block's position.
	 */
	public void bindBlockProduct(IndexBlock b) {
	    
	    IndexBlockModule data = (IndexBlockModule)b.getBlockData();
        
        // Only the first product is shown; an empty product array throws
        // ArrayIndexOutOfBoundsException.
        Product product = data.getProductList()[0];
        
        distanceText.setVisibility(View.GONE);
        
        bindProduct(product);
        
        // The last block gets the full bottom line instead of the inner divider, so the list's end
        // has a visible edge.
        if (b.isLast()) {
            dividerView.setVisibility(View.GONE);
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            bottomLineView.setVisibility(View.GONE);
        }
        
	}
	
	/**
	 * Header rows belong only to the first block of a module; any other block hides the header and
	 * returns before reading the block data.
	 */
	public void bindModuleHeader(IndexBlock b) {
	    if (!b.isFirst()) {
	        moreLayout.setVisibility(View.GONE);
	        return;
	    }
        
        final IndexBlockModule data = (IndexBlockModule) b.getBlockData();
        
        moreLayout.setVisibility(View.VISIBLE);
        // The "more" link starts hidden and is shown only when the module supplies a non-empty
        // more text.
        moreLinkLayout.setVisibility(View.GONE);
        
        moduleTitleText.setText(data.getModuleName());
        
        if (!TextUtils.isEmpty(data.getNextMoreStr())) {
            moreText.setText(data.getNextMoreStr());
            moreLinkLayout.setVisibility(View.VISIBLE);
            
            // A tap logs an analytics event tagged with the section name, then opens the module's
            // target URL with the module name as the page title. It uses the context inherited
            // from ViewHolder.
            moreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("section", data.getModuleName());
                    UmengUtil.trackEventWithParams(context, "MainPageSectionMoreClicked", params);
                    TUrlActionHandler.handleUrl(context, data.getModuleTargetH5Url(), data.getModuleName(), null, -1);
                }
                
            });
        } else {
            // Clears the listener so a reused header does not keep the previous module's click
            // action.
            moreLayout.setOnClickListener(null);
        }
	}
	
	/**
	 * Shows a plain title header without the "more" link when hasTitle is true, then binds the
	 * product as usual.
	 */
	public void bindProductWithTitle(Product product, boolean hasTitle, String title) {
		
            if (hasTitle) {
                moreLayout.setVisibility(View.VISIBLE);
                moreLinkLayout.setVisibility(View.GONE);
                moduleTitleText.setText(title);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
            
        bindProduct(product);
	}
	
	
	/**
	 * Fills every product section in a fixed order: title, image, markers, price, distance, WAVC
	 * marker and hotel/flight extras.
	 */
	public void bindProduct(Product product) {

		// Set product title text
	    if (hotelFlightMode) {
	        // Hotel/flight rows use a one-line combined title and put the product name in a
	        // subtitle of up to two lines.
	        titleText.setText(product.getHotelFlightTitleStr());  
	        titleText.setMaxLines(1);
	        if (!TextUtils.isEmpty(product.getProductName())) {
	        	subtitleText.setVisibility(View.VISIBLE);
            	subtitleText.setText(product.getProductName());
            	subtitleText.setMaxLines(2);
	        } else {
	        	subtitleText.setVisibility(View.GONE);
	        }
	    } else {
	    	// In normal mode the subtitle is always hidden, and the extra info line appears only
	    	// when the product has that text.
	    	titleText.setText(product.getProductName());
	    	subtitleText.setVisibility(View.GONE);

	        String text = product.getPrdMoreInfoStr();
	        if (TextUtils.isEmpty(text)) {
	        	moreInfoText.setVisibility(View.GONE);
	        } else {
	        	moreInfoText.setVisibility(View.VISIBLE);
	        	moreInfoText.setText(text);
	        }
	    }
		
		// Builds the default image URL from the product's picture domain and path. Visa-style
		// products may replace it below.
		String picUrl = ApiConfig.getPicUrl(product.getPicDomain(), product.getPicUrl());
		
		// Visa-style rows show the destination country names and prefer the small picture URL when
		// one is set. Here that URL is used as given, without the domain join.
		if (product.showVisaStyle()) {
			countryNameText.setText(product.getDestCountryName());
			countryEnglishNameText.setText(product.getDestCountryEnglishName());
			if (!TextUtils.isEmpty(product.getMinPicUrl())) {
				picUrl = product.getMinPicUrl();
			}
			visaLayout.setVisibility(View.VISIBLE);
		} else {
			visaLayout.setVisibility(View.GONE);
		}
		
		ImageLoader.displayImage(picUrl, productImage);
		
		// Set marker
		if (product.isOnline()) {
		    // A null or empty marker list hides the marker row rather than leaving an empty tag
		    // group.
		    if (product.getMarkerList() != null && product.getMarkerList().length > 0) {
	            markerView.setVisibility(View.VISIBLE);
	            markerView.setTagsList(MyProductTag.convertFromProductMarkers(product.getMarkerList()));
	        } else {
	            markerView.setVisibility(View.GONE);
	        }
			
		    if (product.getSpecialMarker() != null) {
		        specialMarkerView.setVisibility(View.VISIBLE);
		        specialMarkerView.setTagsList(MyProductTag.convertSpecialMarker(product.getSpecialMarker()));
		    } else {
		        specialMarkerView.setVisibility(View.GONE);
		    }
		} else {
			// Offline products get a single marker with a fixed label and colour instead of their
			// own markers. That marker is also written into the product as its special marker, so
			// the Product object itself is changed by binding.
			markerView.setVisibility(View.VISIBLE);
			MarkerItem item = new MarkerItem();
			item.setMarkerStr("已下架");
			item.setMarkerColor(0xA8A8A8);
			product.setSpecialMarker(item);
			markerView.setTagsList(MyProductTag.getAllMarkers(product.getSpecialMarker(), null));
			
			specialMarkerView.setVisibility(View.GONE);
		}
		
		// Set price text
        if (product.isContentProduct()) {
            // Content products carry no price: the whole price block is hidden and its texts are
            // emptied.
            priceView.setVisibility(View.GONE);
            salePriceText.setText("");
            originalPriceText.setText("");
            originalPriceLine.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            
            // A flash-sale price beats a deposit price, which beats the plain sale price. Only one
            // of them is used.
            double saleprice = product.getSalePrice();
            if (product.isSecKill()) {
                saleprice = product.getSecKillInfo().getSalePrice();
            } else if (product.isEarnest()) {
                saleprice = product.getEarnestInfo().getSalePrice();
            }
    
            // Negative or NaN prices become 0, since neither passes the > 0 test.
            if (saleprice > 0) {
                
            } else {
                saleprice = 0;
            }
            
            // Example: sale 80 and original 100 show 80 with 100 struck through. Sale 0 and
            // original 0 show 0 with no struck price.
            boolean hasDiscount = saleprice < product.getOriginalPrice();
            
            salePriceText.setText(TornerexStringUtil.formatNumber(saleprice));
            
            if (!hasDiscount) {
                originalPriceLine.setVisibility(View.GONE);
                originalPriceText.setText("");
            } else {
                originalPriceLine.setVisibility(View.VISIBLE);
                originalPriceText.setText("" + TornerexStringUtil.formatNumber(product.getOriginalPrice()));
                // The flag is not cleared when there is no discount, but the text is emptied then.
                originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

		// Set distance
		if (!TextUtils.isEmpty(product.getDistance())) {
			distanceText.setVisibility(View.VISIBLE);
			distanceText.setText(TornerexStringUtil.formatDistanceString(product.getDistance()));
		} else {
			distanceText.setVisibility(View.GONE);
		}
		
		// Set WAVC marker
		if (wavcEnabled) {
			// The WAVC label is shown only when the marker exists and its text is non-empty.
			if (product.getWavcMarker() != null && !TextUtils.isEmpty(product.getWavcMarker().getMarkerStr())) {
				wavcMarkerText.setText(product.getWavcMarker().getMarkerStr());
				wavcMarkerText.setVisibility(View.VISIBLE);
			} else {
				wavcMarkerText.setVisibility(View.GONE);
			}
		}
		
		// Set hotel/flight
		if (hotelFlightMode) {
			// Shows the attention count with a Chinese suffix when it is positive; zero or less
			// hides the line.
			if (product.getAttentionRate() > 0) {
				attentionText.setVisibility(View.VISIBLE);
				attentionText.setText(String.valueOf(product.getAttentionRate())+"人关注");
			} else {
				attentionText.setVisibility(View.GONE);
			}
			
			// Set discount
			if (!TextUtils.isEmpty(product.getPromotionStr())) {
			    // Only promotion texts containing "折" show the badge. The last character is
			    // dropped, so "8.5折" is shown as "8.5".
			    if (product.getPromotionStr().contains("折")) {
			        String text = product.getPromotionStr();
                    discountText.setText(text.substring(0, text.length()-1));
                    discountLayout.setVisibility(View.VISIBLE);
			    } else {
			        discountLayout.setVisibility(View.GONE);
			    }
			} else {
				discountLayout.setVisibility(View.GONE);
			}
		}
	}


    /**
     * Variant of bindProduct for itinerary lists. It adds a suggested duration and an
     * added-to-journey tag, and it has no online check, WAVC marker or hotel/flight handling.
     */
    public void bindDurationProduct(Product product) {
        
        distanceText.setVisibility(View.GONE);
        titleText.setText(product.getProductName());
        
        // Set duration
        if (product.getDuration() > 0) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText("建议游玩时间:" + product.getDuration() + "小时");
        } else {
            subtitleText.setVisibility(View.GONE);
        }
        
        // Set marker
        if (product.getMarkerList() != null && product.getMarkerList().length > 0) {
            markerView.setVisibility(View.VISIBLE);
            markerView.setTagsList(MyProductTag.convertFromProductMarkers(product.getMarkerList()));
        } else {
            // INVISIBLE rather than GONE keeps the marker row's space, so rows with and without
            // markers keep the same height.
            markerView.setVisibility(View.INVISIBLE);
        }
        
     // Set price text
        if (product.isContentProduct()) {
            priceView.setVisibility(View.GONE);
            salePriceText.setText("");
            originalPriceText.setText("");
            originalPriceLine.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            
            // Same price rules as bindProduct: flash-sale or deposit price first, clamped at 0,
            // with the original price struck through only when it is higher.
            double saleprice = product.getSalePrice();
            if (product.isSecKill()) {
                saleprice = product.getSecKillInfo().getSalePrice();
            } else if (product.isEarnest()) {
                saleprice = product.getEarnestInfo().getSalePrice();
            }
    
            if (saleprice > 0) {
                
            } else {
                saleprice = 0;
            }
            
            boolean hasDiscount = saleprice < product.getOriginalPrice();
            
            salePriceText.setText(TornerexStringUtil.formatNumber(saleprice));
            
            if (!hasDiscount) {
                originalPriceLine.setVisibility(View.GONE);
                originalPriceText.setText("");
            } else {
                originalPriceLine.setVisibility(View.VISIBLE);
                originalPriceText.setText("" + TornerexStringUtil.formatNumber(product.getOriginalPrice()));
                originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        
        String picUrl = ApiConfig.getPicUrl(product.getPicDomain(), product.getPicUrl());
        
        if (product.showVisaStyle()) {
            countryNameText.setText(product.getDestCountryName());
            countryEnglishNameText.setText(product.getDestCountryEnglishName());
            if (!TextUtils.isEmpty(product.getMinPicUrl())) {
                // Unlike bindProduct, the small picture path here is joined with the picture
                // domain.
                picUrl = ApiConfig.getPicUrl(product.getPicDomain(), product.getMinPicUrl());
            }
            visaLayout.setVisibility(View.VISIBLE);
        } else {
            visaLayout.setVisibility(View.GONE);
        }
        
        ImageLoader.displayImage(picUrl, productImage);
        
        // Show duration view and added tag
        rootView.findViewById(R.id.duration_txt).setVisibility(View.VISIBLE);

        // The tag marks products already added to the user's journey.
        if (product.isAddedIntoJourney()) {
            addedTagText.setVisibility(View.VISIBLE);
        } else {
            addedTagText.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Swaps the checkbox drawable between on and off; visibility stays as setSelected left it.
	 */
	public void setSelectIcon(boolean selected) {
		int resId = R.drawable.checkbox_off
				;
		if (selected) {
			resId = R.drawable.checkbox_on;
		}
		
		selectImage.setImageResource(resId);
	}
	
	public void setActionVisible(boolean visible) {
		actionButton.setVisibility(visible? View.VISIBLE:View.GONE);
	}
	
	public void setBadgeVisible(boolean visible) {
		badgeText.setVisibility(visible? View.VISIBLE:View.GONE);
	}
	
	
}
