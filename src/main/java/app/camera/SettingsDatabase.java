/*
 * Keeps the app's settings in one SQLite table, tbSetting, which is created with a default row on
 * first open. It is dropped and recreated on any version increase. Errors from these steps are
 * stored in errorMessage instead of being thrown.
 */
package app.camera;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDatabase extends SQLiteOpenHelper {
    /**
     * Set to the handle passed into onCreate or onUpgrade.
     */
    public SQLiteDatabase   database;
    /**
     * Holds the last SQLite error text from creating or upgrading, or null if the create and seed
     * succeeded.
     */
    public String           errorMessage=null;
    public SettingsDatabase(Context context) {
        // Database "SniperScope", schema version 2. Raising this number makes SQLiteOpenHelper
        // call onUpgrade, which drops the table and loses the stored settings.
        super(context, "SniperScope", null, 2);
    }
    /**
     * Reads PPNoShow from the first row only. Any value above 0 counts as true; an empty table
     * gives false.
     */
    public boolean isPpNoShow() {
        String sql=String.format("Select PPNoShow from tbSetting");
        try (Cursor cursor=this.getReadableDatabase().rawQuery(sql,null)) {
            if (cursor!=null) {
                if (cursor.moveToFirst()) {
                    return (cursor.getInt(0)>0);
                }
            }
        }

        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        database = db;
        errorMessage = null;

        try {
            // Twelve integer columns. The seed insert below gives one value per column, in
            // declaration order.
            database.execSQL("CREATE TABLE IF NOT EXISTS tbSetting (" +
                     "CamIndex Integer" +
                    ", SoundEfect Integer" +
                    ", FlashMode Integer" +
                    ", TimerCount Integer" +
                    ", LeftHand Integer" +
                    ", Laser Integer" +
                    ", TimeStamp Integer"+
                    ", Wind Integer"+
                    ", Dotmils Integer"+
                    ", Timer Integer"+
                    ", Send Integer"+
                    ", PPNoShow Integer)"
            );

            // Seeds the default row, so a first row exists right after creation.
            database.execSQL("Insert Into tbSetting " +
                            "Select 0,0,0,10,0,0,0,1,1,0,0,0");
        } catch(SQLiteException ex){
            errorMessage = ex.getMessage();
        }

        // A failed create or seed stops here and leaves errorMessage set.
        if (errorMessage!=null) {
            return;
        }

        try {
            database.execSQL("Insert Into tbSetting " +
                    "Select 0,-1,-1,0,NULL,NULL,0,0,NULL");
        } catch (SQLiteException ex2) {
            errorMessage = ex2.getMessage();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade or the same version leaves the data untouched.
        if (newVersion<=oldVersion) return;

        database = db;

        try {
           database.execSQL("Drop Table If Exists tbSetting");
        } catch(SQLiteException ex){
            errorMessage = ex.getMessage();
        }

        // Recreating runs the same create and seed steps as a fresh install.
        onCreate(db);
    }
}
