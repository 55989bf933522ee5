/*
 * Supplies the what's-new pager with one page per Slide constant, inflating a page layout and
 * filling its text and screenshot from the slide's resources. Each instantiated page also
 * overwrites the two vaporizer image fields, which startAnimations later reveals and animates. The
 * animations are loaded and started only once per adapter; later calls just make the images
 * visible.
 */
package app.ui.whats_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.util.ViewInjector;

import thefirefly.android.prod.R;

class WhatsNewPagerAdapter extends PagerAdapter {

	/**
	 * Declaration order sets the page order and getCount, so adding a constant adds a page.
	 */
	private enum Slide {
		TEMPERATURE_CONTROLS(R.drawable.whats_new_temperature_control, R.string.whats_new__temperature_control),
		TEMPERATURE_SCALE(R.drawable.whats_new_temperature_scale, R.string.whats_new__temperature_scale),
		FIRMWARE_UPDATE(R.drawable.whats_new_firmware_update, R.string.whats_new__firmware_update),
		LED(R.drawable.whats_new_led_hand_photo, R.string.whats_new__led_behavior);

		final int imageRes;
		final int descriptionRes;

		Slide(int imageRes, int descriptionRes) {
			this.imageRes = imageRes;
			this.descriptionRes = descriptionRes;
		}
	}

	private Context context;
	private ImageView heaterImage;
	private ImageView powerImage;
	/**
	 * Set after the first animation run, so later calls skip loading the animations again.
	 */
	private boolean animationStarted;

	WhatsNewPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Slide.values().length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// position ranges from 0 to getCount() - 1, so it indexes a valid Slide.
		Slide slide = Slide.values()[position];
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.whats_new_page_layout, container, false);
		ViewInjector.applyTypeface(view);
		((TextView) view.findViewById(R.id.what_new_description_text)).setText(slide.descriptionRes);
		((ImageView) view.findViewById(R.id.whats_new_screenshot_image)).setImageResource(slide.imageRes);

		// These fields hold the views of whichever page was instantiated last, not of a page
		// chosen by position.
		heaterImage = view.findViewById(R.id.whats_new_vaporizer_heater);
		powerImage = view.findViewById(R.id.whats_new_vaporizer_power);

		// The view is both added to the container and returned as the page key; isViewFromObject
		// compares it by identity, and destroyItem removes it.
		container.addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void showViews() {
		heaterImage.setVisibility(View.VISIBLE);
		powerImage.setVisibility(View.VISIBLE);
	}

	void startAnimations() {
		if (animationStarted) {
			showViews();
		} else {
			// With no page instantiated yet there is nothing to animate; animationStarted stays
			// false, so a later call can try again.
			if ((heaterImage == null) || (powerImage == null)) {
				return;
			}

			showViews();

			Animation heaterAnimation = AnimationUtils.loadAnimation(context, R.anim.heating_fade_in_anim);
			Animation powerAnimation = AnimationUtils.loadAnimation(context, R.anim.power_blincking_anim);
			// Both animations begin 500 ms after they are started.
			heaterAnimation.setStartOffset(500);
			powerAnimation.setStartOffset(500);
			heaterImage.startAnimation(heaterAnimation);
			powerImage.startAnimation(powerAnimation);

			animationStarted = true;
		}
	}
}
