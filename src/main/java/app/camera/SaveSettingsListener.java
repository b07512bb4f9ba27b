/*
 * Writes the activity's current settings into tbSetting when the save button is pressed, using one
 * UPDATE statement per column. Enumerated values are remapped to stored codes and booleans are
 * written as 1 or 0. Afterwards it clears the pending-save flag and disables the save button,
 * while a locked activity gets only a hint and nothing is written.
 */
package app.camera;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class SaveSettingsListener implements View.OnClickListener
{

	public final MainActivity activity;

	public SaveSettingsListener( MainActivity paramActivity )
	{
		this.activity = paramActivity;
	}

	@Override
	public void onClick( View view )
	{
		if( activity.locked )
		{
			MainActivity.showHint( activity, view );
			return;
		}
		SettingsDatabase database = new SettingsDatabase( activity );
		// The statement has no WHERE clause, so it sets the column on every row of tbSetting.
		String sql = String.format( "Update tbSetting Set CamIndex=%d", activity.cameraIndex );
		SQLiteDatabase db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			// A failure is recorded and the next update still runs; each later failure overwrites
			// the message, so only the last one is kept.
			database.errorMessage = e.getMessage();
		}
		int newValue;
		// Sound codes are stored one lower, so 2, 3 and 4 become 1, 2 and 3, and anything else,
		// including 1, is stored as 0.
		switch( activity.soundEffect )
		{
			case 2:
				newValue = 1;
				break;
			case 3:
				newValue = 2;
				break;
			case 4:
				newValue = 3;
				break;
			default:
				newValue = 0;
				break;
		}
		sql = String.format( "Update tbSetting Set SoundEfect=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}

		// Flash modes 1, 2 and 3 are stored as 0, 1 and 2, and any other mode is stored as 0 like
		// mode 1.
		switch( activity.flashMode )
		{
			case 1:
			default:
				newValue = 0;
				break;
			case 2:
				newValue = 1;
				break;
			case 3:
				newValue = 2;
				break;

		}
		sql = String.format( "Update tbSetting Set FlashMode=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}
		if( ( activity.timerCount >= 2 )|| ( activity.timerCount <= 20 ) )
		{
			newValue = activity.timerCount;
			sql = String.format( "Update tbSetting Set TimerCount=%d", newValue );
			db = database.getWritableDatabase();
			try
			{
				db.execSQL( sql );
			}
			catch( SQLiteException e )
			{
				database.errorMessage = e.getMessage();
			}
		}
		// Each flag from here on follows the same pattern in its own statement: true is stored as
		// 1 and false as 0.
		newValue = ( activity.leftHand ? 1 : 0 );
		sql = String.format( "Update tbSetting Set LeftHand=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}
		newValue = ( activity.laserEnabled ? 1 : 0 );
		sql = String.format( "Update tbSetting Set Laser=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}
		newValue = ( activity.timestampEnabled ? 1 : 0 );
		sql = String.format( "Update tbSetting Set TimeStamp=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}
		newValue = ( activity.windEnabled ? 1 : 0 );
		sql = String.format( "Update tbSetting Set Wind=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}
		newValue = ( activity.dotmilsEnabled ? 1 : 0 );
		sql = String.format( "Update tbSetting Set Dotmils=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}
		newValue = ( activity.timerEnabled ? 1 : 0 );
		sql = String.format( "Update tbSetting Set Timer=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}
		newValue = ( activity.sendEnabled ? 1 : 0 );
		sql = String.format( "Update tbSetting Set Send=%d", newValue );
		db = database.getWritableDatabase();
		try
		{
			db.execSQL( sql );
		}
		catch( SQLiteException e )
		{
			database.errorMessage = e.getMessage();
		}
		// The dirty flag and the save button are reset even when some statements failed.
		database.close();
		activity.saveSetting = false;
		activity.saveSettingButton.enabled = false;
		activity.saveSettingButton.invalidate();
	}

}
