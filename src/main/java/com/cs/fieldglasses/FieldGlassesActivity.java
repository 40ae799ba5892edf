/*
 * Landscape field-glasses screen. onCreate swaps in the exception reporter, configures the app and
 * ads, and then builds the camera overlay, preview state, rotation watcher, seek controller and
 * zoom view. After that it starts the preview, attaches the banner and requests an interstitial.
 * If setup throws, it resets the camera and rebuilds the views through setupOrientationFallback;
 * onRestart rebuilds the same way. Back press and ad callbacks share backPressed: the menu opens
 * either at once when no interstitial shows, or after the interstitial is closed.
 */
package com.cs.fieldglasses;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cs.core.AdCallback;
import com.cs.core.AdStateListener;
import com.cs.core.LicenseChecker;
import com.cs.core.ViewChain;
import com.cs.ads.AdManager;
import com.cs.analytics.FirebaseReporter;
import com.cs.dial.CameraOverlay;
import com.cs.dial.PreviewState;
import com.cs.exception.ExceptionLogger;
import com.cs.overlay.WindowHelper;
import com.cs.sensor.RotationWatcher;
import com.cs.tools.AdConfig;
import com.cs.tools.AppConfig;
import com.cs.tools.AppEntry;
import com.cs.tools.MenuActivity;
import com.google.android.gms.ads.AdSize;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

/**
 * Implements AdStateListener so the interstitial requested in onCreate reports failure and closing
 * back to this activity.
 */
public class FieldGlassesActivity extends Activity implements AdStateListener {

	// Field Glasses variables
	private ControlSeekListener glassesController = null;
	/**
	 * Grid size passed to each ZoomGestureView created here.
	 */
	private int gridColumns = 9;
	private int gridRows = 9;
	/**
	 * Set on back press and cleared once the menu is opened directly or a retry in onAdFailed also
	 * fails.
	 */
	private boolean backPressed=false;
	private ZoomGestureView zoomView=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logger is replaced first, so failures in the rest of setup are reported through the
		// new instance.
		try
		{
			//Exception logger.
			ExceptionLogger.getInstance().setInstance(new FirebaseReporter(this));
			
			//AppConfig initializing
			 AppConfig.getInstance().init(this,getString(R.string.mainClass), R.drawable.mainapkicon, 
						new AppEntry(R.drawable.package1, getString(R.string.package1)), 
						new AppEntry(R.drawable.package2, getString(R.string.package2)), 
						new AppEntry(R.drawable.package3, getString(R.string.package3)), 
						new AdConfig(AdManager.getInstance(),getString(R.string.banner_admob),getString(R.string.inter_admob)),getString(R.string.marc));
			
			//Setting up camera overlay and settings.
			CameraOverlay cameraOverlay=new CameraOverlay(this);
			PreviewState state=new PreviewState(this);
			state.setFlashMode(0);
			state.setSceneMode(0);
			
			RotationWatcher watcher = new RotationWatcher(this);
			// Only the two landscape rotations are registered, matching the sensor-landscape
			// orientation requested below.
			watcher.addRotation(Surface.ROTATION_90);
			watcher.addRotation(Surface.ROTATION_270);
			
			// Setting up views and controller
			// The seek listener controls the lens zoom.
			glassesController = new ControlSeekListener(this, cameraOverlay,state, watcher);
			
			//Fullscreen mode.
			glassesController.enableFullscreen();
			
			//Creating zoom gesture view.
			zoomView = new ZoomGestureView(this, glassesController,
					gridColumns, gridRows, true);
			zoomView.setCenterImage(R.drawable.lente1);
			
			//Assigning surface.
			cameraOverlay.setListener(glassesController);
			
			//Setting view orientation to landscape and enabling preview.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			// The preview is started before the zoom view is attached. loadBanner needs
			// glassesController to be set already, because it calls loadAd on it. The overlay
			// container becomes the content view only if it exists.
			glassesController.startPreview();
			glassesController.attachPreview(zoomView);
			glassesController.setCameraEnabled(false);
			loadBanner();
			if(cameraOverlay.getContainer()!=null)setContentView(cameraOverlay.getContainer());
			
			WindowHelper.configure(this);
			
			//Block screen time out.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			if(LicenseChecker.getInstance(this).checkLicense())
			{
			}

			glassesController.refreshPreview();
	
			
			// Same mediation bundle as the banner. This activity is passed as listener so
			// onAdFailed and onAdClosed land here.
			Bundle mediationBundle = new MoPubAdapter.BundleBuilder().setPrivacyIconSize(15).build();
			AdManager.getInstance().loadInterstitial(this, getString(R.string.inter_admob), this, MoPubAdapter.class, mediationBundle);
		}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logException(this, e, true);
			String message="none";
			// getMessage may be null, in which case the logged text becomes "onCreate1null".
			if(e!=null)message=e.getMessage();
			ExceptionLogger.getInstance().logDebug(Log.ERROR, "onCreate1", "onCreate1"+message);
			try
			{
				// Recovery path: the camera is reset only if the controller got built, then the
				// views are rebuilt; errors here are logged too.
				if(glassesController!=null)glassesController.resetCameraState();
				setupOrientationFallback();
			}
			catch(Exception ex)
			{
				ExceptionLogger.getInstance().logException(this, ex, true);
				message="none";
				if(ex!=null)message=ex.getMessage();
				ExceptionLogger.getInstance().logDebug(Log.ERROR, "onCreate2", "onCreate2"+message);
			}

		}

	}
	
	/**
	 * Repeats the view part of onCreate, without fullscreen, window flags or the interstitial.
	 * Each call builds a new controller and zoom view and replaces the fields. Here setContentView
	 * runs before the camera is disabled.
	 */
	public void setupViews()
	{
		//Setting up camera overlay and settings.
		CameraOverlay cameraOverlay=new CameraOverlay(this);
		PreviewState state=new PreviewState(this);
		state.setFlashMode(0);
		state.setSceneMode(0);
		
		RotationWatcher watcher = new RotationWatcher(this);
		watcher.addRotation(Surface.ROTATION_90);
		watcher.addRotation(Surface.ROTATION_270);
		
		// Setting up views and controller
		// The seek listener controls the lens zoom.
		glassesController = new ControlSeekListener(this, cameraOverlay,state, watcher);

		//Creating zoom gesture view.
		zoomView = new ZoomGestureView(this, glassesController,
				gridColumns, gridRows, true);
		zoomView.setCenterImage(R.drawable.lente1);
		
		//Assigning surface and enabling preview.
		cameraOverlay.setListener(glassesController);
		
		glassesController.startPreview();
		glassesController.attachPreview(zoomView);
		
		if(cameraOverlay.getContainer()!=null)setContentView(cameraOverlay.getContainer());
		glassesController.setCameraEnabled(false);

		loadBanner();
	}
	/**
	 * Locks landscape while the views are rebuilt, then releases the orientation to UNSPECIFIED.
	 */
	public void setupOrientationFallback()
	{
		try
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			setupViews();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		catch(Exception ex)
		{
			ExceptionLogger.getInstance().logException(this, ex, true);
		}
	}

	@Override
	public void onBackPressed()
	{
		backPressed=true;
		// A false result means no interstitial was shown, so the menu opens at once; otherwise
		// onAdClosed opens it after the ad.
		if(!AdManager.getInstance().getResult())
		{
			Intent it = new Intent(this, MenuActivity.class);
			setResult(1234, it);
			startActivity(it);

			backPressed=false;
		}
	}
	
	/**
	 * Builds the banner chain through AdManager and replaces AdManager's listener with one that
	 * refreshes the preview on progress. It then gives the same chain to loadAd as both view and
	 * callback, aligned to the parent's bottom.
	 */
	public void loadBanner()
	{	
		
		Bundle mediationBundle = new MoPubAdapter.BundleBuilder().setPrivacyIconSize(15).build();
		ViewChain chain = AdManager.getInstance().createBanner(this, getString(R.string.banner_admob), AdSize.SMART_BANNER,MoPubAdapter.class,mediationBundle);
		AdManager.getInstance().setListener(new AdCallback() {
			
			@Override
			public void setParent(AdCallback parent) 
			{
				
			}

			@Override
			public void onProgress(Integer i)
			{
				glassesController.refreshPreview();
				
			}

			@Override
			public void init(Activity activity, String unitId,AdStateListener listener)
			{
				
			}

			@Override
			public Boolean getResult()
			{
				return null;
			}
		});
		
		
		glassesController.loadAd(chain, chain,AdSize.SMART_BANNER, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	@Override
	public void onPause() {
		try
		{
			if (glassesController != null)glassesController.pauseOverlay();
			AdManager.getInstance().pause();
			super.onPause();
		}
		catch (Exception e) {
			ExceptionLogger.getInstance().logException(this, e, true);
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();

		try
		{
			if (glassesController != null)glassesController.stopOverlay();
		} catch (Exception e) {
			ExceptionLogger.getInstance().logException(this, e, true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		try
		{
			
			if (glassesController!= null) {
				glassesController.resumeOverlay();
				// The zoom view's image is cleared each time the screen resumes.
				if(zoomView!=null)zoomView.setImage(null);
			}
			glassesController.refreshPreview();	
			glassesController.refreshPreview();
			AdManager.getInstance().resume();
		}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logException(this, e, true);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		
		try
		{
			// Coming back from the stopped state rebuilds the whole view tree and controller.
			setupOrientationFallback();
		}
		catch(Exception ex)
		{
			ExceptionLogger.getInstance().logException(this, ex, true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		try
		{
			// Overlay and ads are torn down before super.onDestroy runs.
			if (glassesController!= null)glassesController.destroyOverlay();
			AdManager.getInstance().destroy();
		}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logException(this, e, true);
		}
		super.onDestroy();
	}

	@Override
	public void onAdLoaded() 
	{
	}

	@Override
	public void onAdFailed()
	{
		try
		{

			// Only a failure after a back press matters: the interstitial is shown again, and if
			// that also fails the flag is cleared without opening the menu.
			if(backPressed)
			{
				if(!AdManager.getInstance().getResult())backPressed=false;
			}
		}
		catch(Exception ex)
		{
			ExceptionLogger.getInstance().logException(this, ex, true);
		}
	}

	@Override
	public void onAdClosed() {
		try
		{
			// Same menu navigation as the direct back-press path, run once the interstitial is
			// dismissed.
			final Intent it = new Intent(this, MenuActivity.class);
			setResult(1234, it);

			startActivity(it);
		} 
		catch(Exception ex) 
		{
			ExceptionLogger.getInstance().logException(this, ex, true);
		}
	}
}
