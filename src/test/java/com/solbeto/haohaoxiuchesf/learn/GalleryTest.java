/*
 * Runs the single-image picker against a content provider registered under MediaStore.AUTHORITY to
 * check album grouping and the crop result. Media answers queries from its static paths list and
 * filters by folder when the picker passes a like argument. picture writes one-colour 400x300
 * JPEGs into a temporary folder, so every listed path exists. The test expects three pictures in
 * the recent album and two folder albums, a grid cut down to the Shop folder's two pictures, and a
 * square JPEG crop of the blue wheel picture.
 */
package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.single.SingleSelectImageActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** J20: pick a picture from the gallery by album and crop it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	@Rule
	public TemporaryFolder sd = new TemporaryFolder();

	@Test
	public void aPictureChosenFromAnAlbumComesBackCroppedSquare() throws Exception {
		Session.guest();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the gallery, newest first: a red photo from the camera, then two shop pictures
		Media.paths.clear();
		// The provider returns rows in list order, so car.jpg comes first as the newest picture.
		Media.paths.add(picture("DCIM/Camera/car.jpg", Color.RED));
		Media.paths.add(picture("Pictures/Shop/wheel.jpg", Color.BLUE));
		Media.paths.add(picture("Pictures/Shop/door.jpg", Color.GREEN));
		// Registering under MediaStore.AUTHORITY sends resolver queries for that authority to
		// Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		SingleSelectImageActivity picker = Robolectric.buildActivity(SingleSelectImageActivity.class).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		// A count of 3 means the unfiltered query returned every path.
		Backend.waitFor(() -> grid.getAdapter().getCount() == 3);
		assertTrue(Screen.texts(picker).contains("最近拍摄  共3张"));

		// the albums: recent pictures first, then each folder
		picker.findViewById(R.id.pic_album).performClick();
		// The counts follow from the folder names in the paths: Camera holds only car.jpg, Shop
		// holds wheel.jpg and door.jpg, and the recent album holds all three.
		assertEquals(Arrays.asList("最近拍摄  (3)", "Camera  (1)", "Shop  (2)"), Ui.items(list(Screen.dialog())));
		// Row 2 is the Shop album. Its query keeps only the paths that contain "Shop", which gives
		// two.
		Screen.tap(list(Screen.dialog()), 2);
		Backend.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertTrue(Screen.texts(picker).contains("Shop  共2张"));

		// the wheel, cropped to the square frame
		Screen.tap(grid, 0);
		// Position 0 of the Shop grid is wheel.jpg, the first Shop path in the list, so the crop
		// should be blue. The wait holds until the crop layout's first child has been measured to
		// a width above zero.
		Backend.waitFor(() -> ((ViewGroup) picker.findViewById(R.id.crop_layout)).getChildAt(0).getWidth() > 0);
		picker.findViewById(R.id.rl_bt_main_done).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The cropped picture comes back as JPEG bytes under "bitmap" inside the "data" bundle.
		Bundle data = shadowOf(picker).getResultIntent().getBundleExtra("data");
		byte[] jpeg = data.getByteArray("bitmap");
		Bitmap cropped = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// the frame's square (screen width less the margins), not the whole 400x300 picture
		assertEquals(cropped.getWidth(), cropped.getHeight());
		assertTrue(cropped.getWidth() > 100 && cropped.getWidth() < 400);
		int centre = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
		// JPEG compression shifts colours slightly, so the centre pixel is checked against
		// thresholds instead of pure blue.
		assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 60 && Color.green(centre) < 60);
	}

	/** The list the album dialog shows. */
	private static ListView list(Dialog dialog) {
		// The first child of the dialog's content root is taken to be the album list.
		return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A picture file of one colour on the device's storage. */
	private String picture(String path, int colour) throws Exception {
		File file = new File(sd.getRoot(), path);
		// mkdirs creates DCIM/Camera or Pictures/Shop under the temporary root, so the file can be
		// written.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90, which matches the .jpg names the paths use.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/** Stands in for the system's media store: the picture files by their path (_data), in the order given; a new entry reads as the first. */
	public static class Media extends ContentProvider {

		/**
		 * The test fills this list before the provider is registered, and query reads it again on
		 * every call.
		 */
		public static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// With no selection, every path is returned. Otherwise args[0] loses its % signs and
			// the rest is matched as a plain substring; for example "%Shop%" becomes "Shop" and
			// matches two paths. Projection and sort order are ignored, so rows keep list order.
			for (String path : paths) {
				// "_data like ?" with "%dir%"
				if (selection == null || path.contains(args[0].replace("%", ""))) {
					cursor.addRow(new Object[] { path });
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return uri;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}
}
