/*
 * Settings screen for the water ripples wallpaper: it loads the preference tree and ad banner,
 * wires the share, reset-to-defaults and image-picker preferences, and tries an interstitial on
 * finish. A picked image goes through onActivityResult, which resolves it to a file path and
 * checks its extension. Then processImage runs saveResizedCopy on a worker thread. The copy is
 * decoded at about half size and written as a JPEG, and its path goes to pathHandler, which stores
 * it in the userBackground preference and closes the progress dialog. progressDialog is shared by
 * onActivityResult, pathHandler and onPause.
 */
package ru.jalreno.android.livewallpapers.waterripples;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import ericpoleo.livewallpaper.caribeisland.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.jalreno.android.ads.AdManager;
import ru.jalreno.android.ads.StartAppHelper;
import ru.jalreno.android.widgets.ButtonPreference;
import ru.jalreno.android.widgets.SeekBarPreference;

public class WallpaperSettings extends PreferenceActivity {
	
	/**
	 * Set in onActivityResult and cleared in onPause; pathHandler can run after onPause, hence its
	 * null check.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created on the activity's main thread, so results posted by the worker in processImage() are
	 * handled there. A null obj means the copy failed: nothing is stored, and the dialog is still
	 * closed.
	 */
	final Handler pathHandler = new Handler() {
        public void handleMessage(Message msg){
            // процесс обработки сообщения
        	if(msg.obj!=null){
        		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WallpaperSettings.this);	                
	            sp.edit().putString("ru_jalreno_android_livewallpapers_waterRipples_userBackground", msg.obj.toString()).commit();  
	            Log.d("myHandler", "file: " + msg.obj.toString());
        	}
	            if(progressDialog!=null && progressDialog.isShowing()){                		
	            	Log.d("dialog", "close");
					progressDialog.dismiss();
				}   
        }        
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        
        // Must come before the findPreference calls below, which cast by key; each key must exist
        // in R.xml.prefs with the matching type or the casts fail.
        this.addPreferencesFromResource(R.xml.prefs);
        // This layout has to contain R.id.adview, which loadAds looks up as a LinearLayout.
        setContentView(R.layout.ads_preference);
    	
    	StartAppHelper.initStartApp(this);
    	AdManager.loadAds(this, R.id.adview);
    	
    	 // handle the social sharing request
		Preference shareButton = findPreference("ru_jalreno_android_livewallpapers_waterRipples_shareButton");
		shareButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");       
				i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +  getPackageName());
				startActivity(Intent.createChooser(i, getText(R.string.social_sharing_chooser_title))); 	
				// Returning false leaves the click to the default preference handling.
				return false;
			}
		});   
		
		ButtonPreference defaultSettings = (ButtonPreference)findPreference("ru_jalreno_android_livewallpapers_waterRipples_defaultSettings");		
		// CheckBoxPreference.setChecked and ListPreference.setValue also persist their values. The
		// stored custom image path is left as is; only enableCustomImage is switched off.
		defaultSettings.setListener(new ButtonPreference.ButtonPreferenceListener() {							
			@Override
			public void onButtonClicked() {
				((CheckBoxPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_doubleTap")).setChecked(true);
	        	((ListPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_scrolling")).setValue("1");
	        	
	        	((CheckBoxPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_showFPS")).setChecked(false);
	        	((ListPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_fps")).setValue("30");
	        	
	        	((SeekBarPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_damping")).setValue(3);
	        	((SeekBarPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_displacement")).setValue(5);
	        	((SeekBarPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_tick")).setValue(3);
	        	((SeekBarPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_radius")).setValue(6);	
	        	
	        	((CheckBoxPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_waterRippleEnabled")).setChecked(true);
	        	((CheckBoxPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_rippleInMoveEnabled")).setChecked(true);
	        	((CheckBoxPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_rainEnabled")).setChecked(false);
	        		        	
	        	((SeekBarPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_rainTime")).setValue(2);
	        	((CheckBoxPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_changeImages")).setChecked(false);
	        	((SeekBarPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_imageTime")).setValue(20);
	        	((ListPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_background")).setValue("1");
	        	((CheckBoxPreference) findPreference("ru_jalreno_android_livewallpapers_waterRipples_enableCustomImage")).setChecked(false);	        	
			}
		});
		
		
		Preference button = findPreference("ru_jalreno_android_livewallpapers_waterRipples_filePicker");
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference preference) {		    	        	
		    	pickImage();
		        return true;
		    }
		});	
		
    }
    
    @Override
	public void finish() {
		// Tried on every finish, before the activity closes.
		AdManager.showInterstitial();		
		super.finish();
	}
    
    @Override
	public void onResume() {
    	super.onResume();
    }
    
	public void pickImage(){
    	Intent photoPickerIntent = new Intent();    	
    	photoPickerIntent.setType("image/*");
    	photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 selects the first branch of the switch in onActivityResult.
		startActivityForResult(Intent.createChooser(photoPickerIntent, getText(R.string.select_image_dialog_processing_caption)), 1);
    }
	
	/**
	 * A path naming an existing file is opened directly; anything else is tried as a URL. Returns
	 * null when neither works, with the error only printed; the caller owns the stream and closes
	 * it.
	 */
	private static InputStream openStream(String path){
		File file = new File(path);
		InputStream is = null;
		if (file.exists()){
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}else {			
			try {
				is = new URL(path).openStream();
			} catch (MalformedURLException e) {				
				e.printStackTrace();
			} catch (IOException e) {				
				e.printStackTrace();
			}
		}
		
		return is;
	}
	
	/*
	 * Finds the optimal sample size for inJustDecodeBounds = true
	 * @param options BitmapFactory.Options onject with Field inSampleSize set as 1
	 * @param reqWidth Desired Width
	 * @param reqHeight Desired Height
	 * @return optimal sample size
	 */
	private static int calculateSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight){
		int scale = 1;
		// Doubles scale while one more halving still keeps both sides at or above the target.
		// Example: 4000x3000 with a 2000x1500 target gives 2, because 4 would drop below it. The
		// result is always a power of two; a target below one pixel keeps it at 1.
		while (reqWidth > 0 && reqHeight > 0 && (options.outWidth/scale/2>=reqWidth && options.outHeight/scale/2 >= reqHeight)){
			scale*=2; 
		}		
		return scale;
	} 
	
	private static String saveResizedCopy(String path) {
		File file = null;
		String filePath = null;
		try {			
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 // The first pass reads only the dimensions; the stream is reopened for the real
			 // decode because the first one has been consumed.
			 options.inJustDecodeBounds = true;
			 try (InputStream in = openStream(path)) {
				 BitmapFactory.decodeStream(in, null, options);
			 }
			 // Asking for half of each side makes calculateSampleSize return 2 for any image with
			 // both sides at least 2 pixels, so 4000x3000 decodes to 2000x1500; a side below 2
			 // gives 1.
			 int reqWidth = options.outWidth/2;
			 int reqHeight = options.outHeight/2;
			 //Find the correct scale value. It should be the power of 2.
			 options.inSampleSize = calculateSampleSize(options,reqWidth, reqHeight);
			 options.inJustDecodeBounds = false;
			 Bitmap bmp;
			 try (InputStream in = openStream(path)) {
				 bmp = BitmapFactory.decodeStream(in, null, options);
			 }
			 // An unopenable or undecodable source ends here as an IOException, caught below, so
			 // the method returns null.
			 if (bmp == null) throw new IOException("Couldn't decode " + path);
			 
			 /* Checks whether the Storage is available. */
			 
			    		
				String format = "ddMMyyyy_HHmmss";
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				// Names have one-second resolution, so two copies made in the same second share a
				// file name and the later write replaces the earlier.
				String name = sdf.format(new Date());
				
				boolean externalStorageAvailable = false;
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					// We can read and write the media
					externalStorageAvailable = true;
					
				} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
					// We can only read the media    					
					externalStorageAvailable = false;
				} else {
					// Something else is wrong. It may be one of many other states, but all we need
					//  to know is we can neither read nor write    					
					externalStorageAvailable = false;
				}
				
				if(externalStorageAvailable){
					Log.d("SDCARD", "detected");
					// mkdir creates only this one level; if the folder can't be made,
					// createNewFile throws and null is returned.
					File directory = new File(Environment.getExternalStorageDirectory()+ "/WaterRipples");
					if(!directory.exists())
						directory.mkdir();
					file = new File(Environment.getExternalStorageDirectory()+ "/WaterRipples", "Photo_"+name+".jpg");
				}else{
					Log.d("SDCARD", "not detected!");
					// Without writable external storage the copy goes next to the source, e.g.
					// /a/b/pic.png becomes /a/b/pic_waterRipples.png, though its content is always
					// JPEG.
					FileHandle fh = Gdx.files.absolute(path);                         
		            String modifiedFileName = fh.pathWithoutExtension() + "_waterRipples."+ fh.extension();
		            file = new File(modifiedFileName);
				}		
			
			Log.d("new file", file.getAbsolutePath());
			file.createNewFile();
			// Compress to jpeg
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Quality 100; the whole JPEG is held in memory before it is written.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100 ,bytes);
			byte[] buff = bytes.toByteArray();
			Log.d("compress", "size:" + buff.length);
			
			try (FileOutputStream outStream = new FileOutputStream(file)) {
				// Write the compressed bytes to file
				outStream.write(buff);
				outStream.flush();
			}
	
			Log.d("filename", file.getAbsolutePath() );
			filePath = file.getAbsolutePath(); 
		} catch (FileNotFoundException fnfe) {
		  	fnfe.printStackTrace();
		} catch (IOException ioe){
		  	ioe.printStackTrace();
		}
		// Null after any I/O or decoding error; pathHandler then stores nothing.
		return filePath;
	}
	
	private void processImage(final String path){			
		// Decoding and writing run off the main thread; the result returns through pathHandler, so
		// preferences and the dialog are touched only on the main thread.
		Thread thread = new Thread(new Runnable(){	
			 @Override
				public void run() {				       
			     String copyPath = saveResizedCopy(path);
				   Message msg = pathHandler.obtainMessage();
				   msg.obj = copyPath;
				   msg.sendToTarget();			      
				}
        });
		thread.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick does nothing and shows no dialog.
		if (resultCode == RESULT_OK) { 
	        Uri uri = intent.getData();
	        String filePath = null;
	    	// A content URI is resolved to a file path through the DATA column; with no such
	    	// column or row there is no path. If the query returns no cursor, the URI's own path is used.
	    	Cursor cursor = getContentResolver().query(uri, null, null, null, null);
	    	if(cursor==null){
	    		filePath = uri.getPath();
	    	}else {	    					    		
	    		int idx = cursor.getColumnIndex(ImageColumns.DATA);
	    		if (idx >= 0 && cursor.moveToFirst()) filePath = cursor.getString(idx);
	    		cursor.close();
	    	}
	    			    	
	    	Log.d("filePath", String.valueOf(filePath));
					
    		boolean isImage = false;
    		// Only these six suffixes pass, so .Jpg, .webp or a path with no extension gets the
    		// unsupported-format toast.
    		if(	filePath!=null &&
    			(filePath.endsWith(".jpg") || 
    			 filePath.endsWith(".jpeg") || 
    			 filePath.endsWith(".png") ||
    			 filePath.endsWith(".JPG") || 
    			 filePath.endsWith(".JPEG") ||
    			 filePath.endsWith(".PNG"))) isImage = true;    		
    		
    		if(!isImage){
    			Toast.makeText(WallpaperSettings.this, 
    					getString(R.string.select_image_dialog_processing_unsupportFormat), 
    					Toast.LENGTH_LONG).show();
    		}else{   		
    		
		        // Codes 1 and 2 take the same steps; any other code does nothing and shows no
		        // dialog.
		        switch(requestCode) { 
				        case 1:	
				           progressDialog = ProgressDialog.show(WallpaperSettings.this, 
				        		   getText(R.string.select_image_dialog_processing_head),
				        		   getText(R.string.select_image_dialog_processing_body),
				        		   true);
				           processImage(filePath);
				           break;
				        case 2:						    			    	
					    	progressDialog = ProgressDialog.show(this, 
					        		   getText(R.string.select_image_dialog_processing_head),
					        		   getText(R.string.select_image_dialog_processing_body),
					        		   true);
					    	processImage(filePath);
					    	break;
		        }
    		}
		} 
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
		// Keeps the dialog from outliving the paused window; a copy still running later is handled
		// by pathHandler, which then finds null and only stores the path.
		if(progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
