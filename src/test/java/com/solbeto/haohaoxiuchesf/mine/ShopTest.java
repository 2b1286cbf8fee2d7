/*
 * Registers a user and opens the shop from the my-car screen. It checks the greeting, the points
 * line, and the four goods in their section order. It then opens the second item and checks its
 * detail line, its single content block, and the toast its exchange button gives.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping.GoodsDetailActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping.ShopingIndexActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void shopShowsPointsAndGoodsAndTheDetailOfOne() {
		Session.register("13920000050", "123456");
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		car.findViewById(R.id.goodcar_shopping).performClick();
		final ShopingIndexActivity shop = Robolectric.buildActivity(ShopingIndexActivity.class,
				shadowOf(car).getNextStartedActivity()).setup().get();
		final ListView goods = (ListView) shop.findViewById(R.id.my_autolayout);
		// Goods and greeting arrive separately, so both are waited for together before the exact
		// texts are asserted.
		Backend.waitFor(() -> goods.getAdapter().getCount() == 4
				&& Screen.text(shop, R.id.nick).startsWith("欢迎你"));
		assertEquals("欢迎你, 用户0050", Screen.text(shop, R.id.nick));
		// A newly registered account has no points or experience yet, hence the zeros.
		assertEquals("可用积分0,可用经验0", Screen.text(shop, R.id.content));

		// this period's goods first, then the recommended ones, then the last period's
		View first = goods.getAdapter().getView(0, null, goods);
		assertEquals("本期主打", ((TextView) first.findViewById(R.id.type_txt)).getText().toString());
		assertEquals("多功能汽修工具箱", ((TextView) first.findViewById(R.id.title)).getText().toString());
		View second = goods.getAdapter().getView(1, null, goods);
		assertEquals("OBD故障诊断仪", ((TextView) second.findViewById(R.id.title)).getText().toString());
		// The list shows 3 left for this item, and the detail screen below must repeat that along
		// with the price and the total.
		assertEquals("还剩3个", ((TextView) second.findViewById(R.id.rest)).getText().toString());

		goods.performItemClick(second, 1, 0);
		final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		// The detail line joins the cost, the total and the remaining count with three spaces
		// each, so any change in spacing breaks this match.
		assertEquals("1200积分+200经验值   共10个   还剩3个", Screen.text(detail, R.id.detail));
		final ListView blocks = (ListView) detail.findViewById(R.id.listview);
		Backend.waitFor(() -> blocks.getAdapter().getCount() == 1);
		detail.findViewById(R.id.btn_duihuan).performClick();
		assertEquals("兑换待实现,敬请期待", ShadowToast.getTextOfLatestToast());
	}
}
