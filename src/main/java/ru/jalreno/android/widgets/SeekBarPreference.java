/*
 * Keeps an integer preference in step with a seek bar whose progress is the value minus min, so
 * the bar runs from 0 to max - min. The value is persisted when it is set in code and on every
 * progress change. Once a view has been bound, setValue also moves the bar.
 */
package ru.jalreno.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import ericpoleo.livewallpaper.caribeisland.R;

/**
 * Stores an int from min to max, given as the attributes "min" and "max" in the namespace
 * http://apps.example, and shows it on a seek bar.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private final String TAG = getClass().getName();
	private final int min;
	private final int max;
	private int value;
	private SeekBar seekBar;

	public SeekBarPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Both bounds are read once here, falling back to 0 and 10; a null attribute set throws at
		// this line.
		min = attrs.getAttributeIntValue("http://apps.example", "min", 0);
		max = attrs.getAttributeIntValue("http://apps.example", "max", 10);
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		View preferenceLayout = null;
		// If inflation fails, the error is logged and null is returned as the preference's view.
		try {
			final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			preferenceLayout = inflater.inflate(R.layout.seek_bar_preference, parent, false);
		} catch (Exception e) {
			Log.e(TAG, "Error creating seek bar preference", e);
		}
		return preferenceLayout;
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		seekBar = (SeekBar)view.findViewById(R.id.seekBar);
		// The bar is offset by min: with min 1, max 10 and value 4, the bar gets max 9 and
		// progress 3.
		seekBar.setMax(max - min);
		seekBar.setProgress(value - min);
		// The listener is attached only after the progress is set, so binding a view persists
		// nothing.
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected Object onGetDefaultValue(final TypedArray a, final int index) {
		// When the XML gives no usable default, min is used.
		return a.getInt(index, min);
	}

	@Override
	protected void onSetInitialValue(final boolean restorePersistedValue, final Object defaultValue) {
		// A restore with nothing persisted falls back to min; otherwise defaultValue must be an
		// Integer, and a null default throws on unboxing.
		setValue(restorePersistedValue ? getPersistedInt(min) : (Integer)defaultValue);
	}

	/** Stores the value and moves the bar to it. */
	public final void setValue(final int value) {
		this.value = value;
		persistInt(value);
		// Before onBindView runs there is no bar, so only the stored value changes.
		if (seekBar != null) {
			seekBar.setProgress(value - min);
		}
	}

	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// SeekBar calls this for changes made in code as well as by the user, so setValue's
		// setProgress persists the same value a second time.
		value = progress + min;
		persistInt(value);
	}

	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	public void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
