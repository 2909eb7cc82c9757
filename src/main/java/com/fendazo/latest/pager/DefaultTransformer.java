/*
 * Turns a horizontal pager swipe into vertical motion: each page is shifted back by its horizontal
 * offset and down by the same fraction of its height.
 */
package com.fendazo.latest.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer
{
    @Override
    public void transformPage(View page, float position) {
        if (0 <= position && position <= 1 || -1 < position && position < 0) {
            // At position 0.5 a page moves left half its width and down half its height; position
            // 0 leaves it in place.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        } else {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }

    }
}
