/*
 * Checks which textures and rectangles MyRenderer draws for the start screen, each background, the
 * setting screen and the two serif sheets. Each test gets a freshly launched renderer whose
 * surface was created and sized 480 by 720, then reads the quads of single frames.
 */
package com.dalvirio.surya.android.osakasampler.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalvirio.surya.android.osakasampler.FakeGL10;
import com.dalvirio.surya.android.osakasampler.FakeGL10.Quad;
import com.dalvirio.surya.android.osakasampler.OsakaSamplerStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyRendererTest {
	/* Textures load in MyRenderer's order: bg_1..bg_5 are 1..5, setting 6, start 7, serif_1 8, serif_2 9. */
	private final MyRenderer renderer = OsakaSamplerStart.launch();
	private final FakeGL10 gpu = new FakeGL10().start(renderer, 480, 720);

	/**
	 * Compares bounding boxes as {left, bottom, right, top} within 1e-4, so the vertex order
	 * inside a quad does not matter.
	 */
	private static void assertQuad(Quad quad, int texture, float[] screen, float[] tex) {
		assertEquals(texture, quad.texture);
		assertArrayEquals(screen, Quad.rect(quad.vertices), 1e-4f);
		assertArrayEquals(tex, Quad.rect(quad.coords), 1e-4f);
	}

	@Test
	public void launchDrawsStartImageOverWholeScreen() {
		List<Quad> quads = gpu.frame(renderer);
		assertEquals(1, quads.size());
		// With nothing set, one quad of texture 7 fills the unit square and samples u from 0 to
		// 0.666 over the full height.
		assertQuad(quads.get(0), 7, new float[] { 0, 0, 1, 1 }, new float[] { 0, 0, 0.666f, 1 });
	}

	@Test
	public void setBgNumberDrawsChosenBackground() {
		for (int k = 0; k < 5; k++) {
			renderer.setBgNumber(k);
			// Background k is drawn first, with texture k + 1, matching the load order above.
			assertEquals(k + 1, gpu.frame(renderer).get(0).texture);
		}
	}

	@Test
	public void settingScreenPlacesMarkersByRhythmAndAutoSerif() {
		renderer.setBgNumber(5);
		renderer.setRhythm(0);
		renderer.setAutoSerif(1);
		List<Quad> quads = gpu.frame(renderer);
		// The setting screen draws its image plus two markers cut from the same texture, one
		// placed by rhythm 0 and one by auto serif 1.
		assertEquals(3, quads.size());
		assertEquals(6, quads.get(0).texture);
		assertQuad(quads.get(1), 6, new float[] { 0.065f, 0.5785f, 0.355f, 0.7215f },
				new float[] { 0.81f, 0, 1, 0.14f });
		assertQuad(quads.get(2), 6, new float[] { 0.355f, 0.2885f, 0.645f, 0.4315f },
				new float[] { 0.81f, 0.575f, 1, 0.715f });
	}

	@Test
	public void serifDrawsCellOfEachSheetAndNoneForMinusOne() {
		// The serif box sits near the top of the screen and is the second quad, after the
		// background.
		float[] box = { 0, 0.865f, 0.7f, 1.015f };
		renderer.setSerifNumber(5);
		// Number 5 on the first sheet: column 5 % 4 = 1 and row 5 / 4 = 1 give u 0.25 to 0.5 and v
		// 1/12 to 2/12.
		assertQuad(gpu.frame(renderer).get(1), 8, box, new float[] { 0.25f, 1 / 12f, 0.5f, 2 / 12f });
		renderer.setSerifNumber(50);
		// Number 50 is drawn from the second sheet, texture 9, at its first row and third column.
		assertQuad(gpu.frame(renderer).get(1), 9, box, new float[] { 0.5f, 0, 0.75f, 1 / 12f });
		renderer.setSerifNumber(-1);
		// -1 draws no serif, leaving only the background.
		assertEquals(1, gpu.frame(renderer).size());
	}
}
