/*
 * Shows DisplayBean items and gives each concrete bean class its own view type. Two parallel lists
 * hold the first bean seen of each class and that class, so a view type is an index into both
 * lists. replaceItems and getItemViewType register classes not yet seen, and createDisplayHolder
 * asks the registered bean to build the holder. Binding is passed to beans that are DataBean
 * instances.
 */
package com.dallarel.app.module.im.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dallarel.app.bean.im.display.DataBean;
import com.dallarel.app.bean.im.display.DisplayBean;
import com.dallarel.app.module.im.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonDisplayAdapter extends BaseRecyclerAdapter{
    private List<DisplayBean> displayBeans;
    private List<Class<DisplayBean>> beanClasses;
    /**
     * Nothing in this class sets this to true. Every edit therefore refreshes the whole data set,
     * and removeItem(pos, true) sends no notification at all.
     */
    private boolean animated = false;

    public CommonDisplayAdapter() {
        this.displayBeans = new ArrayList<>();
        this.beanClasses = new ArrayList<Class<DisplayBean>>();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDisplayHolder(parent, viewType);
    }

    @Override
    public void replaceItems(List list) {
        List<DisplayBean> displayBeans = list;
        // Every element must be a DisplayBean, or the cast in this loop throws.
        for (DisplayBean  displayBean : displayBeans ) {
            if (!beanClasses.contains(displayBean.getClass())) {
                registerType(displayBean, (Class<DisplayBean>) displayBean.getClass());
            }
        }
        super.replaceItems(list);
    }
    // the view type is the index of the registered bean whose class matches
    public BaseRecyclerViewHolder createDisplayHolder(ViewGroup parent, int viewType) {
        // The holder is built by the first bean registered for that class, not by the item being
        // shown.
        DisplayBean displayBean = displayBeans.get(viewType);
        return displayBean.createHolder(parent);
    }

    
    public void bindViewHolder(BaseRecyclerViewHolder holder, int position) {
        DisplayBean displayBean = (DisplayBean) items.get(position);
        // Beans that are not DataBean get a holder but no data binding.
        if (displayBean instanceof DataBean) {
            DataBean dataBean = (DataBean) displayBean;
            dataBean.bindData(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DisplayBean displayBean = (DisplayBean) items.get(position);
        Class displayBeanClass = displayBean.getClass();
        int idx = beanClasses.indexOf(displayBeanClass);
        if (idx < 0) {
            // This covers items added through insertItem or insertItems, which skip the
            // registration in replaceItems. The new pair sits at the end of both lists, so its
            // index is size - 1.
            registerType(displayBean, displayBeanClass);
            idx = displayBeans.size() - 1;
        }
        return idx;
    }
    @Override
    protected boolean shouldAnimateChanges() {
        return animated;
    }
    private void registerType(DisplayBean displayBean, Class<DisplayBean> displayBeanClass) {
        beanClasses.add(displayBeanClass);
        displayBeans.add(displayBean);
    }
}
