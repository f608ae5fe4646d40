/*
 * A preference whose row view is the info_preference layout, inflated as is with no click
 * handling. Any failure while inflating or casting is logged and null is returned instead of a
 * view.
 */
package ru.jalreno.android.widgets;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ericpoleo.livewallpaper.caribeisland.R;

public class InfoPreference extends Preference {
	private final String TAG = getClass().getName();

	public InfoPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
        RelativeLayout preferenceLayout = null;
        try {
            final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent supplies layout parameters, while false leaves attaching the row to
            // the preference list.
            preferenceLayout = (RelativeLayout)inflater.inflate(R.layout.info_preference, parent, false);
        } catch (Exception e) {
            Log.e(TAG, "Error creating info preference", e);
        }
        
        return preferenceLayout;
    }
}
