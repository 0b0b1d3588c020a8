/*
 * Keeps a local SQLite database that starts as a prebuilt copy shipped in the app's assets and
 * holds versioned rows for the Theme, Splash, Welcome, Menu and Content tables. The constructor
 * works out the databases folder, copies the asset file there when no openable copy exists, and
 * opens it read-write into a static connection shared by every instance. getInstance builds one
 * helper per process from the application context. Each insert method first looks the row up by id
 * through its matching getter, then inserts, updates an older version or reports false. Getters
 * map columns by position into model objects, and every query or insert method closes the
 * connection it obtained before returning.
 */
package com.peltatia.wallpaperframes.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.model.MenuItems;
import com.peltatia.wallpaperframes.model.SplashItems;
import com.peltatia.wallpaperframes.model.ThemeItems;
import com.peltatia.wallpaperframes.model.WelcomeItems;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Static and reset by each constructor. It ends in a slash so that DATABASE_NAME can be
     * appended directly.
     */
    private static String DATABASE_PATH;
    private static final String DATABASE_NAME		= "greetingdb.db";
    /**
     * Passed to the helper, but onUpgrade is empty, so changing it leaves the copied tables as
     * they are.
     */
    private static final int DATABASE_VERSION		= 2;
    private Context mContext;
    /**
     * One connection shared by all instances. openDataBase replaces it, and getInstance replaces
     * it again with the helper-managed connection.
     */
    private static SQLiteDatabase db;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DatabaseHelper databaseHelper;

    /**
     * Synchronized so that two threads cannot both see null and build two helpers. The application
     * context keeps the helper from holding on to an Activity.
     */
    public static synchronized DatabaseHelper getInstance(Context mContext){
        if(databaseHelper == null){
            databaseHelper = new DatabaseHelper(mContext.getApplicationContext());
            // The constructor's direct connection is closed before the helper's own takes its place.
            if (db != null) db.close();
            // Swapping in the helper's own writable connection makes onOpen run, so write-ahead
            // logging is turned off on the connection later kept in db.
            db = databaseHelper.getWritableDatabase();
        }
        return databaseHelper;
    }

    /**
     * Takes the database folder from context.getDatabasePath and makes sure a copy of the asset
     * database exists before any query runs.
     */
    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        // getDatabasePath gives the full file path, getParent strips the file name, and the slash
        // is added back, so the path becomes the databases folder followed by a slash.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        // A connection left open by an earlier instance is closed through close(), which also
        // closes the helper's cached connection.
        if (db!=null && db.isOpen() )
        {
            this.close();
        }

        // Only IOException is caught and printed here. A failed copy arrives as an Error from
        // createDataBase and passes through this catch.
        try {
            this.createDataBase();
            this.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void createDataBase() throws IOException
    {
        // checkDataBase returns false for a missing file and also for a file that cannot be
        // opened, so both cases lead to a fresh copy.
        boolean dbExist = this.checkDataBase();
        if (!dbExist) {
            // Opening through the helper creates the databases folder and an empty file, so the
            // FileOutputStream in copyDatabase has a directory to write into. The copy then
            // overwrites that file.
            this.getReadableDatabase();
            try {
                this.copyDatabase();
            } catch (IOException e) {
                // The checked IOException is turned into an unchecked Error, so callers of
                // createDataBase never see the copy failure as an IOException.
                throw new Error("Error copying database");
            }
        }
    }

    // Copies the prebuilt database from assets into the app's databases folder
    private void copyDatabase() throws IOException
    {
        InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
        String outFileName = DATABASE_PATH + DATABASE_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        // The file is copied in chunks of up to 1024 bytes. The loop ends when read returns 0 or
        // -1 at the end of the asset stream.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // The output is flushed before both streams are closed, so every buffered byte reaches the
        // file.
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
    /**
     * The file is opened straight through SQLiteDatabase rather than the helper, so onOpen does
     * not run for this connection. It throws SQLException if the file cannot be opened.
     */
    public void openDataBase() throws SQLException
    {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }
    /**
     * Reports on the shared static connection only, not on connections the helper caches for other
     * methods.
     */
    public boolean isOpen()
    {
        if (db!=null)
        {
            return(db.isOpen());
        }
        return(false);
    }

    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        // Applies to every connection the helper opens through getReadableDatabase or
        // getWritableDatabase.
        database.disableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db)  {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)  {

    }
    /**
     * Returns true only when the file exists, is not a directory and opens read-write. Any
     * exception is swallowed, so a file that cannot be opened counts as absent.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDb = null;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File dbFile = new File(myPath);
            if (dbFile.exists() && !dbFile.isDirectory()) {
                checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE); // open database
            }
        } catch (Exception e) {
        }
        if (checkDb != null) {
            // The probe connection is closed at once, so it never becomes the connection the other
            // methods use.
            checkDb.close();
        }
        return checkDb != null;

    }
    /**
     * Returns true when at least one row in searchby has this name. The name is bound through the
     * ? placeholder rather than joined into the SQL.
     */
    public boolean isExist(String name)
    {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getReadableDatabase();
        try {
            String query = "SELECT  * FROM searchby WHERE name=?";
            cursor = db.rawQuery(query, new String[]{name});
            if (cursor.moveToFirst()) {
                return true;
            }
            return false;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            // This runs in finally, so the connection is closed on both return paths and when the
            // query throws.
            if (db!=null) {
                db.close();
            }
        }
    }

    /**
     * The return value is false only when the stored version equals the incoming one or the insert
     * fails. An update returns a row count of 0 or more, never -1, so every path that reaches
     * update returns true.
     */
    public boolean insertThemeItem(ThemeItems mItem){
        boolean isInserted = false;
        // The lookup runs before getWritableDatabase because the getter closes the helper's cached
        // connection, which would also close a connection fetched earlier.
        ThemeItems themeItems = getThemeItemById(mItem.getId());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues =new ContentValues();
        contentValues.put("id",mItem.getId());
        contentValues.put("ver",mItem.getVer());
        contentValues.put("theme_name",mItem.getThemeName());
        contentValues.put("theme_img_url",mItem.getThemeImgUrl());
        long result;
        if(themeItems != null){
           if(themeItems.getVer() != mItem.getVer()){
                // The ver<? guard means only a lower stored version is overwritten. For example,
                // stored 3 and incoming 5 updates one row, while stored 5 and incoming 3 matches
                // nothing and returns 0.
                result =  db.update("Theme",contentValues,"id=? AND ver<?",new String[]{String.valueOf(mItem.getId()),String.valueOf(mItem.getVer())});
            }else{
                result = -1;
            }
        }else{
            result = db.insert("Theme",null,contentValues);
        }
        if(result!=-1)
            isInserted = true;
        db.close();
        return isInserted;
    }

    /**
     * Each row becomes ThemeItems(id, ver, name, url) by column position 0 to 3. An empty table
     * gives an empty list.
     */
    public ArrayList<ThemeItems> getAllTheme(){
        ArrayList<ThemeItems> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Theme";
        cursor = sqlDB.rawQuery(query, null);
        if (cursor!=null)
        {
            try
            {
                while(cursor.moveToNext())
                {
                    // A failure reading any row ends the loop, and the list keeps only the rows
                    // read before it.
                    ThemeItems themeItems = new ThemeItems(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3));
                    list.add(themeItems);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        sqlDB.close();
        return list;
    }

    /**
     * The subquery picks the greatest id, and the outer query returns that row. On an empty table
     * moveToFirst fails, getInt throws, the catch prints it and null is returned.
     */
    public ThemeItems getMaxId(){
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Theme WHERE id = ( SELECT MAX(id) FROM Theme )";
        cursor = sqlDB.rawQuery(query, null);
        ThemeItems themeItems = null;
        if (cursor!=null)
        {
            try
            {
                cursor.moveToFirst();
                themeItems = new ThemeItems(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        sqlDB.close();
        return themeItems;
    }

    /**
     * Matches on both id and version, which are written into the SQL text as quoted literals. No
     * match reaches null the same way as in getMaxId.
     */
    public ThemeItems getThemeItemById(int id, float ver){
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Theme WHERE id = '"+id+"' AND ver = '"+ver+"'";
        cursor = sqlDB.rawQuery(query, null);
        ThemeItems themeItems = null;
        if (cursor!=null)
        {
            try
            {
                cursor.moveToFirst();
                themeItems = new ThemeItems(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        sqlDB.close();
        return themeItems;
    }

    /**
     * Returns null when no row has this id, and insertThemeItem treats that null as the signal to
     * insert instead of update.
     */
    public ThemeItems getThemeItemById(int id){
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Theme WHERE id = '"+id+"'";
        cursor = sqlDB.rawQuery(query, null);
        ThemeItems themeItems = null;
        if (cursor!=null)
        {
            try
            {
                cursor.moveToFirst();
                themeItems = new ThemeItems(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        sqlDB.close();
        return themeItems;
    }

    /**
     * Follows the same rules as insertThemeItem for the Splash table, with columns id, ver and
     * icon_url.
     */
    public boolean insertSplashItem(SplashItems splashItem){
        long result;
        boolean isInserted = false;
        SplashItems splashItems = getSplashItemById(splashItem.getId());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues =new ContentValues();
        contentValues.put("id", splashItem.getId());
        contentValues.put("ver", splashItem.getVer());
        contentValues.put("icon_url", splashItem.getIcon_url());
        if(splashItems != null){
            if(splashItems.getVer() != splashItem.getVer()){
                result =  db.update("Splash",contentValues,"id=? AND ver<?",new String[]{String.valueOf(splashItem.getId()),String.valueOf(splashItem.getVer())});
            }else{
                result = -1;
            }
        }else{
            result = db.insert("Splash",null,contentValues);
        }
        if(result!=-1)
            isInserted = true;
        db.close();
        return isInserted;
    }

    public SplashItems getSplashItemById(int id){
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Splash WHERE id = '"+id+"'";
        cursor = sqlDB.rawQuery(query, null);
        SplashItems splashItems = null;
        if (cursor!=null)
        {
            try
            {   int count = cursor.getCount();
                // Checking the count first means a missing id returns null without going through
                // an exception.
                if(count>0){
                    cursor.moveToFirst();
                    splashItems = new SplashItems();
                    splashItems.setId(cursor.getInt(0));
                    splashItems.setVer(cursor.getInt(1));
                    splashItems.setIcon_url(cursor.getString(2));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        sqlDB.close();
        return splashItems;
    }

    /**
     * Reads every Splash row by position, 0 id, 1 ver and 2 icon_url. An empty table gives an
     * empty list.
     */
    public ArrayList<SplashItems> getSplashAllItem(){
        ArrayList<SplashItems> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Splash";
        cursor = sqlDB.rawQuery(query, null);
        if (cursor!=null)
        {
            while(cursor.moveToNext())
            {
                SplashItems splashItems = new SplashItems();
                splashItems.setId(cursor.getInt(0));
                splashItems.setVer(cursor.getInt(1));
                splashItems.setIcon_url(cursor.getString(2));
                list.add(splashItems);
            }
        }
        cursor.close();
        sqlDB.close();
        return list;
    }

    /**
     * Follows the same rules as insertThemeItem for the Welcome table, storing the version plus
     * five image URLs under the same id.
     */
    public boolean insertWelcomeItem(WelcomeItems welcomeItems){
        long result;
        boolean isInserted = false;
        WelcomeItems items = getWelcomeItemById(welcomeItems.getId());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues =new ContentValues();
        contentValues.put("id", welcomeItems.getId());
        contentValues.put("ver", welcomeItems.getVer());
        contentValues.put("start_ic_url", welcomeItems.getStart_ic_url());
        contentValues.put("share_ic_url", welcomeItems.getShare_ic_url());
        contentValues.put("rate_ic_url", welcomeItems.getRate_ic_url());
        contentValues.put("saved_ic_url", welcomeItems.getSaved_ic_url());
        contentValues.put("bg_img_url", welcomeItems.getBg_img_url());
        if(items != null){
            if(items.getVer() != welcomeItems.getVer()){
                result =  db.update("Welcome",contentValues,"id=? AND ver<?",new String[]{String.valueOf(welcomeItems.getId()),String.valueOf(welcomeItems.getVer())});
            }else{
                result = -1;
            }
        }else{
            result = db.insert("Welcome",null,contentValues);
        }
        if(result!=-1)
            isInserted = true;
        db.close();
        return isInserted;
    }

    /**
     * Columns 2 to 6 are read in the order insertWelcomeItem writes them: start, share, rate,
     * saved and background URLs.
     */
    public WelcomeItems getWelcomeItemById(int id){
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Welcome WHERE id = '"+id+"'";
        cursor = sqlDB.rawQuery(query, null);
        WelcomeItems welcomeItems = null;
        if (cursor!=null)
        {
            try
            {
                int count = cursor.getCount();
                if(count>0){
                    cursor.moveToFirst();
                    welcomeItems = new WelcomeItems();
                    welcomeItems.setId(cursor.getInt(0));
                    welcomeItems.setVer(cursor.getInt(1));
                    welcomeItems.setStart_ic_url(cursor.getString(2));
                    welcomeItems.setShare_ic_url(cursor.getString(3));
                    welcomeItems.setRate_ic_url(cursor.getString(4));
                    welcomeItems.setSaved_ic_url(cursor.getString(5));
                    welcomeItems.setBg_img_url(cursor.getString(6));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        sqlDB.close();
        return welcomeItems;
    }

    /**
     * Follows the same rules as insertThemeItem for the Menu table, storing six button and
     * background URLs with id and ver.
     */
    public boolean insertMenuItem(MenuItems menuItems){
        long result;
        boolean isInserted = false;
        MenuItems items = getMenuItemById(menuItems.getId());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues =new ContentValues();
        contentValues.put("id", menuItems.getId());
        contentValues.put("ver", menuItems.getVer());
        contentValues.put("card_btn_url", menuItems.getCard_btn_url());
        contentValues.put("message_btn_url", menuItems.getMessage_btn_url());
        contentValues.put("wallpaper_btn_url", menuItems.getWallpaper_btn_url());
        contentValues.put("frame_btn_url", menuItems.getFrame_btn_url());
        contentValues.put("menu_bg_url", menuItems.getMenu_bg_url());
        contentValues.put("gif_btn_url", menuItems.getGif_btn_url());

        if(items != null){
            if(items.getVer() != menuItems.getVer()){
                result =  db.update("Menu",contentValues,"id=? AND ver<?",new String[]{String.valueOf(menuItems.getId()),String.valueOf(menuItems.getVer())});
            }else{
                result = -1;
            }
        }else{
            result = db.insert("Menu",null,contentValues);
        }
        if(result!=-1)
            isInserted = true;
        db.close();
        return isInserted;
    }

    /**
     * Columns 2 to 7 follow the order insertMenuItem writes them: card, message, wallpaper, frame,
     * menu background and gif URLs.
     */
    public MenuItems getMenuItemById(int id){
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Menu WHERE id = '"+id+"'";
        cursor = sqlDB.rawQuery(query, null);
        MenuItems menuItems = null;
        if (cursor!=null)
        {
            try
            {
                int count = cursor.getCount();
                if(count>0){
                    cursor.moveToFirst();
                    menuItems = new MenuItems();
                    menuItems.setId(cursor.getInt(0));
                    menuItems.setVer(cursor.getInt(1));
                    menuItems.setCard_btn_url(cursor.getString(2));
                    menuItems.setMessage_btn_url(cursor.getString(3));
                    menuItems.setWallpaper_btn_url(cursor.getString(4));
                    menuItems.setFrame_btn_url(cursor.getString(5));
                    menuItems.setMenu_bg_url(cursor.getString(6));
                    menuItems.setGif_btn_url(cursor.getString(7));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        sqlDB.close();
        return menuItems;
    }

    /**
     * Follows the same rules as insertThemeItem for the Content table. The whole payload is stored
     * as one json_data string and is not parsed here.
     */
    public boolean insertContent(Content content){
        long result;
        boolean isInserted = false;
        Content items = getContentById(content.getId());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues =new ContentValues();
        contentValues.put("id", content.getId());
        contentValues.put("ver", content.getVer());
        contentValues.put("json_data", content.getJsonData());
        if(items != null){
            if(items.getVer() != content.getVer()){
                result =  db.update("Content",contentValues,"id=? AND ver<?",new String[]{String.valueOf(content.getId()),String.valueOf(content.getVer())});
            }else{
                result = -1;
            }
        }else{
            result = db.insert("Content",null,contentValues);
        }
        if(result!=-1)
            isInserted = true;
        db.close();
        return isInserted;
    }

    /**
     * Builds Content from id, ver and the raw json_data string. A missing id returns null, which
     * lets insertContent choose insert.
     */
    public Content getContentById(int id){
        Cursor cursor = null;
        SQLiteDatabase sqlDB = this.getReadableDatabase();
        String query = "SELECT * FROM Content WHERE id = '"+id+"'";
        cursor = sqlDB.rawQuery(query, null);
        Content content = null;
        if (cursor!=null)
        {
            try
            {
                int count = cursor.getCount();
                if(count>0){
                    cursor.moveToFirst();
                    content = new Content(cursor.getInt(0),cursor.getInt(1),cursor.getString(2));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        sqlDB.close();
        return content;
    }

}
