/*
 * Inherits all database-filling behaviour unchanged, giving this package its own activity class.
 */
package ellalor.lanleria.database;

public class FillDataBaseActivity extends com.lanleria.android.imagecommon.database.FillDataBaseActivity {

}
