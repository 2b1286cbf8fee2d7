/*
 * Exercises the feedback thread and the demand thread under Robolectric with native graphics, so
 * Screens.picture can draw a real image file. The feedback screen is reached from the good-car
 * screen's advice button. Text goes out through send, and a picture goes out through the
 * add-picture dialog's gallery item plus a faked activity result that carries the chosen file
 * path. Each new message is awaited as a new list row, and the uploaded picture's thumbnail is
 * then fetched over HTTP to show that it reached the server.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Advise;
import com.solbeto.haohaoxiuchesf.module.ui.advise.DemandActivity;
import com.solbeto.haohaoxiuchesf.module.ui.advise.adviseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

	@Test
	public void feedbackAndDemandThreadsTakeTextAndPictures() throws Exception {
		Session.register("13920000020", "123456");
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		car.findViewById(R.id.goodcar_advice).performClick();
		adviseActivity advise = Robolectric.buildActivity(adviseActivity.class, shadowOf(car).getNextStartedActivity())
				.setup().get();
		final ListView thread = (ListView) advise.findViewById(R.id.lv_advise_list);
		// Waiting on the empty-thread placeholder makes sure the first load has finished before
		// anything is sent.
		Backend.waitFor(() -> advise.findViewById(R.id.tv_show_nodata).getVisibility() == View.VISIBLE);

		send(advise, "搜索结果能按车型筛选吗？");
		Backend.waitFor(() -> Screen.rows(thread) == 1);
		assertEquals(View.VISIBLE, thread.getVisibility());
		// The first message is read at adapter position 1, so positions in the adapter run one
		// ahead of the row count.
		assertEquals("搜索结果能按车型筛选吗？", ((Advise) thread.getAdapter().getItem(1)).getQuestion());

		// a picture from the gallery is sent at once
		advise.findViewById(R.id.tv_add_pic).performClick();
		// Item 1 of the add-picture dialog is the gallery; the picker never runs, and its result
		// is fed back directly.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent pick = shadowOf(advise).getNextStartedActivityForResult().intent;
		ArrayList<String> picked = new ArrayList<String>();
		// Draws an orange picture file and passes its path in the mSelectedImage list that the
		// screen reads from the result.
		picked.add(Screens.picture(advise, "feedback.png", Screens.ORANGE).getAbsolutePath());
		shadowOf(advise).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mSelectedImage", picked));
		Backend.waitFor(() -> Screen.rows(thread) == 2);
		String pic = ((Advise) thread.getAdapter().getItem(2)).getMedialist().get(0).getMpic();
		// The thumbnail's URL is the picture's URL with _s.png appended, and a 200 answer shows
		// the upload arrived.
		HttpURLConnection thumb = (HttpURLConnection) new URL(pic + "_s.png").openConnection();
		assertEquals(200, thumb.getResponseCode());
		// a later text goes out alone
		send(advise, "图片能看清吗？");
		Backend.waitFor(() -> Screen.rows(thread) == 3);
		// A medias value of 0 marks a message sent without pictures.
		assertEquals("0", ((Advise) thread.getAdapter().getItem(3)).getMedias());

		// the demand thread is a thread of its own
		final DemandActivity demand = Robolectric.buildActivity(DemandActivity.class).setup().get();
		final ListView demands = (ListView) demand.findViewById(R.id.lv_advise_list);
		// Same first-load wait as the feedback thread, on the demand screen.
		Backend.waitFor(() -> demand.findViewById(R.id.tv_show_nodata).getVisibility() == View.VISIBLE);
		send(demand, "希望增加新能源车的故障码");
		Backend.waitFor(() -> Screen.rows(demands) == 1);
		assertTrue(demands.getVisibility() == View.VISIBLE);
	}

	private static void send(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.emoji_edit)).setText(text);
		screen.findViewById(R.id.bt_send_emoji).performClick();
	}
}
