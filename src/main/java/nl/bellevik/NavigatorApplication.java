package nl.bellevik;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's own start: sets up Universal Image Loader once, before NavigationActivity and
 * PictureFragment use it.
 */
public class NavigatorApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
