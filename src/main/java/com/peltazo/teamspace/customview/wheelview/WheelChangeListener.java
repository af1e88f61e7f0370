package com.peltazo.teamspace.customview.wheelview;

/**
 * Told while a wheel's current item changes and once the wheel has settled.
 */
public interface WheelChangeListener {

	void onChanging(WheelView wheel);

	void onChanged(WheelView wheel);
}
