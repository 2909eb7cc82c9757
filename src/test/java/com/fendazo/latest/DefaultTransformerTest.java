/*
 * Checks that two DefaultTransformer classes from different packages give identical translations
 * on a 400 by 800 page.
 */
package com.fendazo.latest;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DefaultTransformerTest {

	@Test
	public void bothCopiesSlidePagesVertically() {
		ViewPager.PageTransformer[] transformers = {new com.fendazo.latest.pager.DefaultTransformer(),
				new com.example.photosuit.pager.DefaultTransformer()};
		for (ViewPager.PageTransformer transformer : transformers) {
			View page = new View(RuntimeEnvironment.getApplication());
			page.layout(0, 0, 400, 800);
			transformer.transformPage(page, 0.5f);
			// The expected values follow translationX = -width × position and translationY =
			// height × position: 0.5 gives -200 and 400, and -1.5 gives 600 and -1200.
			assertEquals(-200f, page.getTranslationX(), 0);
			assertEquals(400f, page.getTranslationY(), 0);
			// Off-screen pages too.
			transformer.transformPage(page, -1.5f);
			assertEquals(600f, page.getTranslationX(), 0);
			assertEquals(-1200f, page.getTranslationY(), 0);
		}
	}
}
