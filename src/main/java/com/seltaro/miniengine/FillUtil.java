/*
 * Pixel helpers that recolor ARGB arrays in place. Pixels are row-major with width entries per
 * row, and a value of 0 is always left untouched. coloreaSolido reads a bitmap's pixels, recolors
 * them with fillColor2 and writes them into a new ARGB_8888 bitmap, leaving the source unchanged.
 */
package com.seltaro.miniengine;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FillUtil {
	/**
	 * Every nonzero pixel becomes exactly color, alpha included.
	 */
	public static void fillColor(int[] pixels, int width, int height, int color) {
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int pos = j * width + i;
				if (pixels[pos] != 0)
					pixels[pos] = color;
			}
		}
	}

	public static Bitmap coloreaSolido(Bitmap _img, int color) {
		int picw = _img.getWidth();
		int pich = _img.getHeight();
		int[] pix = new int[picw * pich];
		_img.getPixels(pix, 0, picw, 0, 0, picw, pich);
		fillColor2(pix, picw, pich, color);
		Bitmap bm = Bitmap.createBitmap(picw, pich, Bitmap.Config.ARGB_8888);
		bm.setPixels(pix, 0, picw, 0, 0, picw, pich);
		return bm;
	}

	/**
	 * With color and light equal, each channel step is zero, so every other nonzero pixel takes
	 * color's RGB while keeping its own alpha.
	 */
	public static void fillColor2(int[] pixels, int width, int height, int color) {
		fillColor2(pixels, width, height, color, color);
	}
	public static void fillColorAlpha(int[] pixels, int width, int height, int color){
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int pos = j * width + i;
				if (pixels[pos] != 0) {
					// Only pixels equal to Color.BLACK change, by having color added to their
					// integer value.
					if (pixels[pos] == Color.BLACK)
						pixels[pos] = pixels[pos] + color;
				}
			}
		}
		
	}

	public static void fillColor2(int[] pixels, int width, int height, int color,
			int ligth) {
		float r2 = (color >> 16) & 0xFF;
		float g2 = (color >> 8) & 0xFF;
		float b2 = (color) & 0xFF;
		float rl = (ligth >> 16) & 0xFF;
		float gl = (ligth >> 8) & 0xFF;
		float bl = (ligth) & 0xFF;
		// Each channel maps linearly from color at 0 to ligth at 255. With a color red of 64 and a
		// ligth red of 192 the step is about 0.502, so a red of 255 becomes 192 and a red of 0
		// becomes 64.
		float r_step = (rl - r2) / 255;
		float g_step = (gl - g2) / 255;
		float b_step = (bl - b2) / 255;
		float r_tmp;
		float g_tmp;
		float b_tmp;

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int pos = j * width + i;
				if (pixels[pos] != 0) {
					// Exact Color.BLACK pixels skip the channel mapping and instead have color
					// added to their integer value.
					if (pixels[pos] == Color.BLACK)
						pixels[pos] = pixels[pos] + color;
					else {
						int a = (pixels[pos] >> 24) & 0xFF;
						r_tmp = (pixels[pos] >> 16) & 0xFF;
						g_tmp = (pixels[pos] >> 8) & 0xFF;
						b_tmp = (pixels[pos]) & 0xFF;

						int r = (int) ((r_tmp * r_step) + r2);
						int g = (int) ((g_tmp * g_step) + g2);
						int b = (int) ((b_tmp * b_step) + b2);

						pixels[pos] = (a << 24) | (r << 16) | (g << 8) | b;
					}
				}
			}
		}
	}

}
