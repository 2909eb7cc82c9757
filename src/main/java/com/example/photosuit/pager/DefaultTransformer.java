/*
 * Cancels each ViewPager page's horizontal offset and moves it vertically by its height times
 * position instead.
 */
package com.example.photosuit.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {

        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
