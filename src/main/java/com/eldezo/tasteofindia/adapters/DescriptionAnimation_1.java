package com.eldezo.tasteofindia.adapters;

import android.view.View;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.R;

/**
 * Slider animation for text slides: a slide's description hides while it leaves and shows once
 * the next slide has arrived.
 */
public class DescriptionAnimation_1 implements BaseAnimationInterface {

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        setDescriptionVisibility(current, View.INVISIBLE);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        setDescriptionVisibility(next, View.INVISIBLE);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
    }

    @Override
    public void onNextItemAppear(View view) {
        setDescriptionVisibility(view, View.VISIBLE);
    }

    private void setDescriptionVisibility(View slide, int visibility) {
        slide.findViewById(R.id.description_layout).setVisibility(visibility);
    }
}
