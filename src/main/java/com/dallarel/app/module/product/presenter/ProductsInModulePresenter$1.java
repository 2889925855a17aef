package com.dallarel.app.module.product.presenter;

import com.dallarel.app.widget.TornerexDragableListView;

/**
 * Forwards list gestures to the presenter's model. productsModel must already exist, which
 * loadProducts ensures before it hands this callback to the view.
 */
class ProductsInModulePresenter$1 implements TornerexDragableListView.DragableListViewCallBack
{

    ProductsInModulePresenter$1(ProductsInModulePresenter productsinmodulepresenter)
    {
        presenter = productsinmodulepresenter;
    }

    @Override
    public void onRefresh()
    {
        presenter.productsModel.requestItems();
    }

    @Override
    public void onRequestMore()
    {
        presenter.productsModel.onStop();
    }

    final ProductsInModulePresenter presenter;
}
