package com.seltaro.socks;

import static org.junit.Assert.*;

import com.seltaro.miniengine.IScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startsTheMenuFromTheLauncher() throws Exception {
		Main main = Screens.start(Main.class, Screens.launcher()).get();
		IScene scene = Screens.scene(main);
		assertEquals(7, scene.getChilds().size());
		assertNotNull(Screens.get(main, "bck"));
	}
}
