package ellalor.lanleria;

import android.content.Intent;

import ellalor.lanleria.database.FillDataBaseActivity;

/**
 * This class represents start activity
 * @see com.lanleria.android.imagecommon.StartActivity
 */
public class StartActivity extends com.lanleria.android.imagecommon.StartActivity {

    /**
     * @brief Represents database fillDataBase activity
     * @see com.lanleria.android.imagecommon.StartActivity#getFillDataBaseActivityIntent()
     */
    @Override
    protected Intent getFillDataBaseActivityIntent() {
        // The base class launches this package's FillDataBaseActivity subclass through this
        // intent.
        return new Intent(this, FillDataBaseActivity.class);
    }

    /**
     * @brief Represents final activity
     * @see com.lanleria.android.imagecommon.StartActivity#getFinalActivityIntent()
     */
    @Override
    protected Intent getFinalActivityIntent() {
        // The final screen resolves to FinalActivity in this package.
        return new Intent(this, FinalActivity.class);
    }

}
