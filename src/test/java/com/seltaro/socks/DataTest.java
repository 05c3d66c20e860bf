/*
 * Parses the app's XML clothes and colour lists and resolves resource ids. The tests check counts,
 * shared data, and that every texture a clothes entry names exists in the assets.
 */
package com.seltaro.socks;

import static org.junit.Assert.*;

import android.content.Context;

import com.seltaro.utils.Clothes;
import com.seltaro.utils.ClothesCollection;
import com.seltaro.utils.ColorCollection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void clothesListsParseWithSharedPegsAndComponents() throws Exception {
		ClothesCollection socks = new ClothesCollection(context, R.xml.socks);
		assertTrue(socks.size() >= 8);
		boolean colourless = false, withComponents = false, componentsOnly = false;
		for (Clothes c : socks.getAll()) {
			// Every entry must hold the very same positions list as the first, not an equal one.
			assertSame(socks.get(0).positions, c.positions);
			colourless |= !c._colorable && !c._image.isEmpty();
			withComponents |= !c._image.isEmpty() && c.ComponentsSize() > 0;
			componentsOnly |= c._image.isEmpty() && c.ComponentsSize() > 1;
			// open throws if gfx/<image> is absent, so this loop fails on any missing texture;
			// close releases the stream.
			for (String image : c.getTextureList())
				context.getAssets().open("gfx/" + image).close();
		}
		// The list must hold at least one entry of each kind: an image without colouring, an image
		// with components, and two or more components with no image.
		assertTrue(colourless && withComponents && componentsOnly);
		assertEquals(2, socks.get(0).positions.size());
		assertEquals(0.25f, socks.get(0).positions.get(0).x, 0f);

		// A collection built from two lists holds the sum of both sizes, with nothing dropped or
		// merged.
		ArrayList<Integer> both = new ArrayList<Integer>(List.of(R.xml.socks, R.xml.underpants));
		assertEquals(socks.size() + new ClothesCollection(context, R.xml.underpants).size(),
				new ClothesCollection(context, both).size());
	}

	@Test
	public void colourListsParse() {
		ColorCollection colors = new ColorCollection(context);
		assertTrue(colors.size() >= 8);
		// The mask drops the alpha byte, so only the RGB part is compared.
		assertEquals(0xE53935, colors.getByName("red").getColorOnly() & 0xFFFFFF);
		assertEquals(0xB71C1C, colors.getByName("red").getDark() & 0xFFFFFF);
		assertTrue(new ColorCollection(context, true).size() > 0);
	}

	@Test
	public void stringAndDrawableIdsOfRResolve() {
		assertEquals("Buy now", context.getString(R.string.buynow));
		// Strings resolve from both the app's and the engine library's R classes.
		assertEquals("Baby mode", context.getString(com.seltaro.miniengine.R.string.babymode));
		for (int id : new int[] { R.drawable.icon, R.drawable.iconplus, R.drawable.rate, R.drawable.share })
			assertNotNull(context.getDrawable(id));
		assertEquals("clap", context.getResources().getResourceEntryName(R.raw.clap));
	}
}
