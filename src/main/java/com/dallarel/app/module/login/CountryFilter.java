/*
 * Matches a country when its name contains the query or its lowercased search code starts with the
 * query.
 */
package com.dallarel.app.module.login;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.module.localdeal.AbstractFilter;

public class CountryFilter extends AbstractFilter<CountryBean> {

    @Override
    public boolean matches(CountryBean item, String query) {
        return 
            item.getCountry().contains(query) 
            || item.getSearchCode().toLowerCase().startsWith(query);
    }

}
