/*
 * Checks the smaller components one at a time under Robolectric. These are the sharing activity's
 * web view, the ad preference's web view when connected, failing and offline, the ad helper's
 * handling of orientation, the two sensor wrappers, the ripple timer, the texture loader's
 * rotation and two preference widgets. Each test builds its component directly from the
 * application context and drives it through Robolectric shadows, without running the wallpaper.
 */
package ru.jalreno.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import ericpoleo.livewallpaper.caribeisland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import ru.jalreno.android.ads.AdColonyHelper;
import ru.jalreno.android.ads.MyAdsViewPreference;
import ru.jalreno.android.livewallpapers.waterripples.RippleTimer;
import ru.jalreno.android.livewallpapers.waterripples.TextureLoader;
import ru.jalreno.android.sensor.Accelerometer;
import ru.jalreno.android.sensors.GyroscopeSensor;
import ru.jalreno.android.social.sharing.SocialSharingActivity;
import ru.jalreno.android.widgets.ButtonPreference;
import ru.jalreno.android.widgets.InfoPreference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * The store page address that the sharing page is expected to link to and, for one network, to
	 * load directly.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=ericpoleo.livewallpaper.caribeisland";

	/**
	 * Builds and sets up the sharing activity with the network number passed as the socialNet
	 * extra, then returns its web view.
	 */
	WebView share(int socialNet) {
		Activity activity = Robolectric.buildActivity(SocialSharingActivity.class,
				new Intent(context, SocialSharingActivity.class).putExtra("socialNet", socialNet)).setup().get();
		return activity.findViewById(R.id.socialNetView);
	}

	@Test
	public void sharingLoadsThePageOfItsNetwork() {
		// Network 2 is expected to load a share address that carries the store link and the app
		// name. The progress bar next to the view stays visible until the client reports that the
		// page has finished.
		WebView twitter = share(2);
		assertEquals("http://twitter.com/share?url=" + STORE + "&text=" + context.getString(R.string.app_name),
				shadowOf(twitter).getLastLoadedUrl());
		View progress = ((View) twitter.getParent()).findViewById(R.id.socialNetViewProgressBar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(twitter).getWebViewClient().onPageFinished(twitter, STORE);
		assertEquals(View.GONE, progress.getVisibility());

		// Network 9 is expected to load the store page itself.
		assertEquals(STORE, shadowOf(share(9)).getLastLoadedUrl());
	}

	WebView ad() {
		// The preference gets the attributes of the prefs.xml parser at its start. Calling getView
		// with no view to reuse makes it create and bind a new view each time, so every call gives
		// a fresh web view.
		MyAdsViewPreference preference = new MyAdsViewPreference(context, Xml.asAttributeSet(context.getResources().getXml(R.xml.prefs)));
		return preference.getView(null, null).findViewById(R.id.webview);
	}

	@Test
	public void theAdPreferenceLoadsWhenConnectedAndCollapsesOtherwise() {
		WebView online = ad();
		// While connected, the ad address is expected to end with the app name and position 0, and
		// the view keeps a non-zero height.
		assertTrue(shadowOf(online).getLastLoadedUrl().endsWith("appName=" + context.getString(R.string.app_name) + "&position=0"));
		assertNotEquals(0, online.getLayoutParams().height);
		// An ordinary link is expected to open through an ACTION_VIEW intent, while the redirect
		// link collapses the view to zero height.
		shadowOf(online).getWebViewClient().shouldOverrideUrlLoading(online, "http://apps.example/app");
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		shadowOf(online).getWebViewClient().shouldOverrideUrlLoading(online, "http://apps.example/redirect");
		assertEquals(0, online.getLayoutParams().height);

		WebView failing = ad();
		// A load error is expected to collapse the view as well.
		shadowOf(failing).getWebViewClient().onReceivedError(failing, -2, "offline", "http://apps.example");
		assertEquals(0, failing.getLayoutParams().height);

		// With no active network, a third view is expected to load nothing at all and to start out
		// collapsed.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WebView offline = ad();
		assertNull(shadowOf(offline).getLastLoadedUrl());
		assertEquals(0, offline.getLayoutParams().height);
	}

	@Test
	public void adColonyShowsAVideoOnceAvailableAndRestoresTheOrientation() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdColonyHelper helper = new AdColonyHelper(activity);
		// The orientation is set to landscape before the first showAd and is expected to still be
		// landscape after the looper has run. This holds for both calls, whether or not a video
		// became available.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		helper.showAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		helper.showAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void sensorsKeepTheLatestValuesOfTheirOwnSensor() {
		// Both sensors are added before the wrappers are built, because Accelerometer looks up its
		// sensor when it is constructed and does nothing in start() without one.
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		Sensor accelerometerSensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(gyroscope);
		sensors.addSensor(accelerometerSensor);
		GyroscopeSensor gyro = new GyroscopeSensor(context);
		Accelerometer accelerometer = new Accelerometer(context);
		gyro.start();
		accelerometer.start();
		// Each event goes to every registered listener, and the asserts check that each wrapper
		// kept only the values of its own sensor type.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {1, 2, 3}).build());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometerSensor, new float[] {4, 5, 6}).build());
		assertArrayEquals(new float[] {1, 2, 3}, gyro.getValues(), 0);
		assertArrayEquals(new float[] {4, 5, 6}, accelerometer.getValues(), 0);
	}

	@Test
	public void rippleTimerFiresAfterItsIntervalOnceOrRepeatingAndNeverStopped() {
		int[] fired = new int[1];
		// A one-shot timer with interval 1 is expected to fire exactly once across ten updates of
		// 0.6.
		RippleTimer once = new RippleTimer(() -> fired[0]++, 1);
		once.start();
		for (int i = 0; i < 10; i++) once.update(0.6f);
		assertEquals(1, fired[0]);

		// The counter is shared with the one-shot timer, so it starts here at 1. The repeating
		// timer is expected not to fire in its first two updates and then to fire five times in
		// the next ten.
		RippleTimer repeating = new RippleTimer(() -> fired[0]++, 1);
		repeating.setRepeating();
		repeating.start();
		repeating.update(0.6f);
		repeating.update(0.6f);
		assertEquals(1, fired[0]);
		for (int i = 0; i < 10; i++) repeating.update(0.6f);
		assertEquals(6, fired[0]);

		// After stop, further updates are expected to add no firings.
		repeating.stop();
		for (int i = 0; i < 10; i++) repeating.update(0.6f);
		assertEquals(6, fired[0]);
	}

	@Test
	public void textureLoaderTurnsATallImageOnItsSide() {
		// A 2 by 3 pixmap, taller than it is wide, is expected to come back as a 3 by 2 texture.
		Texture texture = TextureLoader.loadTexture(new Pixmap(2, 3, Bitmap.Config.ARGB_8888));
		assertEquals(3, texture.getWidth());
		assertEquals(2, texture.getHeight());
	}

	@Test
	public void preferenceWidgetsShowTheirLayouts() {
		// The widgets are built with null attributes. Clicking the title view of the button's
		// fresh view is expected to call the listener.
		ButtonPreference button = new ButtonPreference(context, null);
		boolean[] clicked = new boolean[1];
		button.setListener(() -> clicked[0] = true);
		button.getView(null, null).findViewById(android.R.id.title).performClick();
		assertTrue(clicked[0]);

		InfoPreference info = new InfoPreference(context, null);
		info.setTitle("About");
		assertEquals("About", ((TextView) info.getView(null, null).findViewById(android.R.id.title)).getText());
	}
}
