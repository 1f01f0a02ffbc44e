/*
 * Builds a fixed map of application parameters once, when the class loads, and returns it from
 * getSettings. The map holds a price, resource ids for a product name and description, two key
 * strings, and the class names of the version analyzer and this package's database helper.
 */
package ellalor.lanleria.settings;

import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.imagecommon.operations.service.VersionAnalyzer;

import java.util.HashMap;
import java.util.Map;

import ellalor.lanleria.R;
import ellalor.lanleria.database.IMagicDatabaseHelper;

public class ApplicationSettings extends com.lanleria.android.common.settings.ApplicationSettings {

	static Map<ApplicationParams, Object> map;
	static {
	    map = new HashMap<ApplicationParams, Object>();
	    map.put(ApplicationParams.GETJAR_mToken, "YOUR_GETJAR_TOKEN");
	    map.put(ApplicationParams.GETJAR_price, 105);
	    map.put(ApplicationParams.GETJAR_productNameResourceId, R.string.getJarProductName);
	    map.put(ApplicationParams.GETJAR_productDescriptionResourceId, R.string.getJarProductDescription);
	    map.put(ApplicationParams.VERSION_ANALIZER_CLASS, VersionAnalyzer.class.getName());
	    map.put(ApplicationParams.DATABASE_HELPER_CLASS, IMagicDatabaseHelper.class.getName());
	    map.put(ApplicationParams.FLURRY_API_KEY, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public Map<ApplicationParams, Object> getSettings() {
		// Returns the single static map itself, so any change made through it is seen by every
		// later call.
		return map;
	}

}
