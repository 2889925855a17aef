package com.dallarel.app.module.tzone.view;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.dallarel.app.module.im.adapter.CommonDisplayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** 关联商品: the products found for the typed words, and their "more" row that loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class ChooseProductTest {

	/** The rows: each product's name, and "more" for the trailing more row. */
	private static List<String> rows(RecyclerView list) {
		List<String> rows = new ArrayList<String>();
		CommonDisplayAdapter adapter = (CommonDisplayAdapter) list.getAdapter();
		for (Object row : adapter.getItems()) {
			rows.add(row instanceof ChooseProductActivity.ProductBean ? ((ChooseProductActivity.ProductBean) row).product.getProductName() : "more");
		}
		return rows;
	}

	private static void tapMore(RecyclerView list) {
		RecyclerView.Adapter adapter = list.getAdapter();
		int last = adapter.getItemCount() - 1;
		RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(last));
		adapter.bindViewHolder(row, last);
		row.itemView.performClick();
	}

	/** A search whose more row brought its last page leaves the next search its own more row. */
	@Test
	public void theMoreRowLoadsTheNextPageOfEachSearch() throws Exception {
		StubServer.start();
		ChooseProductActivity screen = Robolectric.buildActivity(ChooseProductActivity.class).setup().get();
		RecyclerView list = screen.resultList;
		screen.searchEditText.setText("门票");
		waitUntil(() -> rows(list).size() == 3);
		tapMore(list);
		waitUntil(() -> rows(list).size() == 2);
		assertEquals(2, rows(list).size());

		screen.searchEditText.setText("日");
		waitUntil(() -> rows(list).size() == 7);
		assertEquals("more", rows(list).get(rows(list).size() - 1));
		tapMore(list);
		waitUntil(() -> rows(list).size() == 8);
		assertEquals(8, rows(list).size());
	}
}
