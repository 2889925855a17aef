/*
 * Supplies the country list rows: the country name as item name, an empty region, and the phone
 * code formatted through a string resource as the detail.
 */
package com.dallarel.app.module.login;

import android.content.Context;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.module.localdeal.DestListBaseAdapter;
import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.text.StringUtil;

public class SelectCountryAdapter extends DestListBaseAdapter<CountryBean> {

    public SelectCountryAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemName(int position) {
        return ((CountryBean) getItem(position)).getCountry();
    }

    @Override
    protected String getItemRegion(int position) {
        return "";
    }

    @Override
    public String getSortKey(CountryBean dest) {
        // The sort key is the first character of the search code; a null item, a null code or an
        // empty code all go under #.
        return dest == null || dest.getSearchCode() == null 
            ? "#"
            : dest.getSearchCode().isEmpty() ? "#" : dest.getSearchCode().substring(0, 1);
    }

    @Override
    protected String getItemDetail(int position) {
        CountryBean item = (CountryBean) getItem(position);
        // The user_mobile_country_code resource is the template that formats the row's phone code.
        String res = context.getResources().getString(R.string.user_mobile_country_code);
        return StringUtil.formatWith(res, item.getPhoneCode(), "");
    }

}
