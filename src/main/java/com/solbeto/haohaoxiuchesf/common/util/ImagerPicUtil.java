package com.solbeto.haohaoxiuchesf.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传前的图片处理: 按采样率解码、压缩成 JPEG, 再写成应用私有文件
 */
public class ImagerPicUtil {

	/** 解码后长边不超过的像素 */
	private static final int MAX_SIDE = 1280;
	/** JPEG 质量 */
	private static final int QUALITY = 80;

	/**
	 * 按 2 的幂采样率解码图片, 使宽不超过 maxWidth、高不超过 maxHeight; 不能解码时返回 null
	 */
	public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until both sides fit. A 4000x3000 picture with limits of 1280 tries 2
		// (2000x1500) and then 4 (1000x750), so the sample is 4.
		while (opts.outWidth / sample > maxWidth || opts.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 读图片文件, 按采样率缩小后压缩为 JPEG; 不能解码为图片时返回文件原样的字节
	 */
	public static ByteArrayOutputStream getimage(String filePath) {
		String path = filePath;
		if (path != null && path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		Bitmap bitmap = decodeSampled(path, MAX_SIDE, MAX_SIDE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
			// Pixel memory is freed once the JPEG bytes are in the buffer; the bitmap is not used
			// after this.
			bitmap.recycle();
			return baos;
		}
		// The fallback returns whatever bytes could be read. On a read error the buffer may be
		// partial or empty, but it is never null.
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				baos.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return baos;
	}

	/**
	 * 把字节写到应用私有文件 fileName (context.getFileStreamPath(fileName) 可读回)
	 */
	public static void saveBitmap(Context context, ByteArrayOutputStream baos, String fileName) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name instead of appending to it.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			baos.writeTo(out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
