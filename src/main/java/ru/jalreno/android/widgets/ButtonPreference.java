/*
 * A preference whose row is a button inflated from the button_preference layout. Clicks on the
 * view with id android.R.id.title are forwarded to a ButtonPreferenceListener given through
 * setListener. The listener field is read only at click time, so it may be set before or after the
 * row view is created.
 */
package ru.jalreno.android.widgets;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import ericpoleo.livewallpaper.caribeisland.R;

public class ButtonPreference extends Preference {
	private final String TAG = getClass().getName();
	
	public ButtonPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ButtonPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected View onCreateView(final ViewGroup parent) {
		// Any inflation or cast failure is logged and null is returned as the row view.
		RelativeLayout preferenceLayout = null;
		try {
			final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			preferenceLayout = (RelativeLayout)inflater.inflate(R.layout.button_preference, parent, false);
			
			final Button button = (Button)preferenceLayout.findViewById(android.R.id.title);
			// If the layout has no view with the title id, the button gets no click handler.
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						if (listener != null) {
							listener.onButtonClicked();
						}
					}
				});
			}
		} catch (Exception e) {
			Log.e(TAG, "Error creating ButtonPreference preference", e);
		}
		
		return preferenceLayout;
	}
	
	public interface ButtonPreferenceListener {
		/**
		 * Called when the button is clicked.
		 */
		void onButtonClicked();
	}
	
	/**
	 * Stays null until setListener is called, and clicks are ignored while it is null.
	 */
	public ButtonPreferenceListener listener;
	
	public final void setListener(final ButtonPreferenceListener listener) {
		this.listener = listener;
	}
}
