/*
 * Persists catalogue data (stories, chapters, types, categories, apps and developer contact info)
 * plus per-item favourite, like and view counters in one SQLite file, and turns query cursors back
 * into model objects. Callers share one instance through getInstance. Each save method builds
 * ContentValues, asks hasRows whether a row with that id already exists, and then updates or
 * inserts. Each reader takes a cursor from query, copies every row into a model and closes the
 * cursor. The database field is reassigned by every helper call, and the save methods rely on
 * hasRows having set it just before their update.
 */
package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import app.model.AppInfo;
import app.model.CategoryInfo;
import app.model.Chapter;
import app.model.ContentType;
import app.model.DeveloperInfo;
import app.model.Novel;
import app.model.Pair;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Process-wide instance, created on the first getInstance call and reused after that.
     */
    public static DatabaseHelper instance;
    /**
     * Last connection obtained by insertRow, hasRows, query or onCreate; the save methods call
     * update on it, so it is only usable after one of those has run.
     */
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // The version passed here is 1; raising it makes the framework call onUpgrade, which drops
        // and recreates the catalogue tables.
        super(context, "db_exampledev_egypt_novels.db", null, 1);

    }

    /**
     * Synchronized so two threads calling at once cannot each create a helper; the application
     * context is used so the singleton does not keep a caller's Activity alive.
     */
    public static synchronized DatabaseHelper getInstance(Context ctx) {
        if (instance == null)
            instance = new DatabaseHelper(ctx.getApplicationContext());
        return instance;
    }

    /**
     * Returns the new row's _id, or -1 when SQLite rejects the insert, as SQLiteDatabase.insert
     * does.
     */
    public final long insertRow(String table, ContentValues values) {
        database = this.getWritableDatabase();
        long newRowId = database.insert(table, null, values);
        return newRowId;
    }

    /**
     * Runs the statement only to learn whether it yields at least one row; moveToFirst returns
     * false on an empty result. It also leaves the database field set, and the save methods then
     * use that field for update.
     */
    public boolean hasRows(String sql) {
        database = this.getReadableDatabase();
        Cursor result = database.rawQuery(sql, null);
        boolean has = result.moveToFirst();
        result.close();
        return has;
    }

    /**
     * Returns an open cursor that someone must close; every read method below closes the cursor it
     * is given, so passing the result straight into one of them handles that. The result is null
     * only when no database object was obtained.
     */
    public Cursor query(String sql) {
        database = this.getReadableDatabase();
        Cursor result = null;
        if (database != null) {
            result = database.rawQuery(sql, null);
        }
        return result;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // onConfigure runs for every connection as it opens, before onCreate or onUpgrade, so the
        // setting covers all later statements on it.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Points the field at the connection the framework is still opening, so it refers to a
        // usable database during creation.
        database = db;

        // execute sql queries to create the database
        String sql = " CREATE TABLE ap_stories ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " id VARCHAR,name VARCHAR,slug VARCHAR,type VARCHAR,status VARCHAR,categ VARCHAR,"
                + "info VARCHAR,reviews VARCHAR,chapters VARCHAR,photo BLOB,type_name VARCHAR ,"
                + "cat_name VARCHAR ,con_status VARCHAR ,update_date DATETIME)";
        // In every table the local _id is only a row key; the text id column is what all save
        // methods match on to choose between update and insert. photo holds raw image bytes
        // decoded from Base64 on save.
        db.execSQL(sql);

        sql = " CREATE TABLE ap_chapters ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " id VARCHAR,title VARCHAR,slug VARCHAR,num VARCHAR,status VARCHAR,"
                + "story VARCHAR,details VARCHAR,photo BLOB,update_date DATETIME)";
        db.execSQL(sql);

        sql = "CREATE TABLE ap_info( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id VARCHAR ,dev VARCHAR ,email VARCHAR ,privacy VARCHAR ,"
                + "update_date DATETIME ,facebook VARCHAR ,"
                + "twitter VARCHAR ,insta VARCHAR ,whatsapp VARCHAR ,"
                + "telegram VARCHAR ,website VARCHAR ,youtube VARCHAR )";
        db.execSQL(sql);

        sql = "CREATE TABLE ap_apps( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id VARCHAR ,name VARCHAR ,photo BLOB ,status VARCHAR ,"
                + "update_date DATETIME ,isonline VARCHAR ,categ VARCHAR ,"
                + "version VARCHAR ,content_type VARCHAR ,pkg VARCHAR ,"
                + "type VARCHAR ,account VARCHAR ,info TEXT )";
        db.execSQL(sql);

        // Only this table is created with IF NOT EXISTS, and onUpgrade does not drop it, so stored
        // counters survive a version change.
        sql = "CREATE TABLE IF NOT EXISTS song_data( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id VARCHAR , view VARCHAR  , favorite VARCHAR  , "
                + "like VARCHAR )";
        db.execSQL(sql);

        sql = "CREATE TABLE ap_types( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id VARCHAR ,name VARCHAR ,slug VARCHAR ,status VARCHAR ,"
                + "create_date DATETIME ,content_type VARCHAR )";
        db.execSQL(sql);

        sql = "CREATE TABLE ap_categs( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id VARCHAR ,name VARCHAR ,slug VARCHAR ,"
                + "create_date DATETIME )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion: any version change discards all cached catalogue rows
        // and rebuilds the schema through onCreate.
        db.execSQL("DROP TABLE IF EXISTS ap_types");
        db.execSQL("DROP TABLE IF EXISTS ap_apps");
        db.execSQL("DROP TABLE IF EXISTS ap_categs");
        db.execSQL("DROP TABLE IF EXISTS ap_chapters");
        db.execSQL("DROP TABLE IF EXISTS ap_info");
        db.execSQL("DROP TABLE IF EXISTS ap_stories");
        this.onCreate(db);
    }

    /**
     * Upsert keyed on id. The photo string is Base64-decoded before storage, so readApps returns
     * bytes in iconBytes, not the original string.
     */
    public void saveApp(AppInfo app) {

        ContentValues values = new ContentValues();
        values.put("id", app.id);
        // There is no null check here, unlike saveChapter and saveStory, so app.photo must be set
        // before calling.
        values.put("photo", Base64.decode(app.photo, Base64.DEFAULT));
        values.put("name", app.name);
        values.put("type", app.type);
        values.put("info", app.info);
        values.put("status", app.status);
        values.put("isonline", app.online);
        values.put("update_date", app.updateDate);
        values.put("categ", app.category);
        values.put("pkg", app.packageName);
        values.put("content_type", app.contentType);
        values.put("account", app.account);
        values.put("version", app.version);

        // Quotes in the id are doubled so the SQL literal stays valid; for example, id a'b becomes
        // 'a''b'. The update branch uses the database field that hasRows has just assigned.
        if (hasRows("SELECT * FROM ap_apps where id = '" + String.valueOf(app.id).replace("'", "''") + "'")) {
            // updating row
            this.database.update("ap_apps", values, "id=?",
                    new String[]{String.valueOf(app.id)});
        } else {
            this.insertRow("ap_apps", values);
        }
    }

    /**
     * Same upsert pattern for categories, matched on id; all four columns are overwritten on
     * update.
     */
    public void saveCategory(CategoryInfo ch) {

        ContentValues values = new ContentValues();
        values.put("id", ch.id);
        values.put("name", ch.name);
        values.put("slug", ch.slug);
        values.put("create_date", ch.createDate);


        if (hasRows("SELECT * FROM ap_categs where id = '" + String.valueOf(ch.id).replace("'", "''") + "'")) {
            // updating row
            this.database.update("ap_categs", values, "id=?",
                    new String[]{String.valueOf(ch.id)});
        } else {
            this.insertRow("ap_categs", values);
        }
    }

    public void saveChapter(Chapter ch) {

        ContentValues values = new ContentValues();
        values.put("id", ch.id);
        values.put("title", ch.title);
        values.put("slug", ch.slug);
        values.put("num", ch.number);
        values.put("status", ch.status);
        values.put("story", ch.story);
        values.put("details", ch.details);
        // When photo is null the column is left out of values, so an update keeps the image
        // already stored instead of clearing it, and an insert leaves it NULL.
        if (ch.photo != null)
            values.put("photo", Base64.decode(ch.photo, Base64.DEFAULT));
        values.put("update_date", ch.updateDate);


        if (hasRows("SELECT * FROM ap_chapters where id='" + String.valueOf(ch.id).replace("'", "''") + "'")) {
            // updating row
            this.database.update("ap_chapters", values, "id=?",
                    new String[]{String.valueOf(ch.id)});
        } else {
            this.insertRow("ap_chapters", values);
        }
    }

    /**
     * Writes all three counters as given, so a caller changing one must pass the others as already
     * read, as toggleFavorite does with the row it loaded.
     */
    public void saveSongStats(Pair pair) {

        ContentValues values = new ContentValues();
        values.put("id", pair.id);
        values.put("like", pair.like);
        values.put("favorite", pair.favorite);
        values.put("view", pair.view);
        if (hasRows("SELECT * FROM song_data where id = '" + String.valueOf(pair.id).replace("'", "''") + "'")) {
            // updating row
            this.database.update("song_data", values, "id=?",
                    new String[]{String.valueOf(pair.id)});
        } else {
            this.insertRow("song_data", values);
        }
    }

    /**
     * Upsert of a story type keyed on id; content_type is stored alongside so types can be grouped
     * by content kind.
     */
    public void saveStoryType(ContentType type) {

        ContentValues values = new ContentValues();
        values.put("id", type.id);
        values.put("content_type", type.contentType);
        values.put("name", type.name);
        values.put("slug", type.slug);
        values.put("status", type.status);
        values.put("create_date", type.createDate);

        if (hasRows("SELECT * FROM ap_types where id = '" + String.valueOf(type.id).replace("'", "''") + "'")) {
            // updating row
            this.database.update("ap_types", values, "id=?",
                    new String[]{String.valueOf(type.id)});
        } else {
            this.insertRow("ap_types", values);
        }
    }

    /**
     * Upsert of the developer contact row; readDevInfo later returns only the first row of
     * ap_info.
     */
    public void saveDevInfo(DeveloperInfo dev) {

        ContentValues values = new ContentValues();
        values.put("id", dev.id);
        values.put("website", dev.website);
        values.put("email", dev.email);
        values.put("youtube", dev.youtube);
        values.put("privacy", dev.privacy);
        values.put("facebook", dev.facebook);
        values.put("telegram", dev.telegram);
        values.put("update_date", dev.updateDate);
        values.put("insta", dev.insta);
        values.put("whatsapp", dev.whatsapp);
        values.put("twitter", dev.twitter);
        values.put("dev", dev.dev);

        if (hasRows("SELECT * FROM ap_info where id = '" + String.valueOf(dev.id).replace("'", "''") + "'")) {
            // updating row
            this.database.update("ap_info", values, "id=?",
                    new String[]{String.valueOf(dev.id)});
        } else {
            this.insertRow("ap_info", values);
        }
    }

    /**
     * Story upsert keyed on id, using the same photo rule as saveChapter: a null photo leaves any
     * stored image untouched on update.
     */
    public void saveStory(Novel movie) {

        ContentValues values = new ContentValues();
        values.put("id", movie.id);
        values.put("name", movie.name);
        values.put("slug", movie.slug);
        values.put("type", movie.type);
        values.put("status", movie.status);
        values.put("categ", movie.category);
        values.put("info", movie.info);
        values.put("reviews", movie.reviews);
        // The chapter count is stored as text in the chapters column, and readStories reads it
        // back into numChapters.
        values.put("chapters", movie.numChapters);
        values.put("update_date", movie.updateDate);
        values.put("type_name", movie.typeName);
        values.put("cat_name", movie.categoryName);
        values.put("con_status", movie.contentStatus);
        if (movie.photo != null)
            values.put("photo", Base64.decode(movie.photo, Base64.DEFAULT));

        if (hasRows("SELECT * FROM ap_stories where id='" + String.valueOf(movie.id).replace("'", "''") + "'")) {
            // updating row
            this.database.update("ap_stories", values, "id=?",
                    new String[]{String.valueOf(movie.id)});
        } else {
            this.insertRow("ap_stories", values);
        }
    }

    /**
     * Consumes and closes the cursor; a null cursor or an empty result gives an empty list.
     * Columns are looked up by name, so the cursor must come from a SELECT that includes every
     * column read here, such as SELECT *.
     */
    public List<AppInfo> readApps(Cursor cursor) {
        List<AppInfo> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    AppInfo app = new AppInfo();
                    app.id = cursor.getString(cursor.getColumnIndex("id"));
                    app.status = cursor.getString(cursor.getColumnIndex("status"));
                    app.type = cursor.getString(cursor.getColumnIndex("type"));
                    app.iconBytes = cursor.getBlob(cursor.getColumnIndex("photo"));
                    app.info = cursor.getString(cursor.getColumnIndex("info"));
                    app.name = cursor.getString(cursor.getColumnIndex("name"));
                    app.account = cursor.getString(cursor.getColumnIndex("account"));
                    app.updateDate = cursor.getString(cursor.getColumnIndex("update_date"));
                    app.category = cursor.getString(cursor.getColumnIndex("categ"));
                    app.contentType = cursor.getString(cursor.getColumnIndex("content_type"));
                    app.online = cursor.getString(cursor.getColumnIndex("isonline"));
                    app.packageName = cursor.getString(cursor.getColumnIndex("pkg"));
                    app.version = cursor.getString(cursor.getColumnIndex("version"));
                    list.add(app);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Same contract as readApps for ap_chapters rows; photo comes back as the stored bytes in
     * imageBytes, or null where no image was saved.
     */
    public List<Chapter> readChapters(Cursor cursor) {
        List<Chapter> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Chapter chapter = new Chapter();
                    chapter.id = cursor.getString(cursor.getColumnIndex("id"));
                    chapter.title = cursor.getString(cursor.getColumnIndex("title"));
                    chapter.slug = cursor.getString(cursor.getColumnIndex("slug"));
                    chapter.number = cursor.getString(cursor.getColumnIndex("num"));
                    chapter.status = cursor.getString(cursor.getColumnIndex("status"));
                    chapter.story = cursor.getString(cursor.getColumnIndex("story"));
                    chapter.details = cursor.getString(cursor.getColumnIndex("details"));
                    chapter.imageBytes = cursor.getBlob(cursor.getColumnIndex("photo"));
                    chapter.updateDate = cursor.getString(cursor.getColumnIndex("update_date"));

                    list.add(chapter);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Counters come back as the strings stored by saveSongStats, such as "1" or "0" for favorite,
     * with no numeric conversion.
     */
    public List<Pair> readSongStats(Cursor cursor) {
        List<Pair> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Pair pair = new Pair();
                    pair.id = cursor.getString(cursor.getColumnIndex("id"));
                    pair.like = cursor.getString(cursor.getColumnIndex("like"));
                    pair.favorite = cursor.getString(cursor.getColumnIndex("favorite"));
                    pair.view = cursor.getString(cursor.getColumnIndex("view"));
                    list.add(pair);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Builds an object for every row but returns only the first, or null when the cursor is null
     * or empty; Repository.getDevInfo replaces that null with an empty object.
     */
    public DeveloperInfo readDevInfo(Cursor cursor) {
        List<DeveloperInfo> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DeveloperInfo info = new DeveloperInfo();
                    info.id = cursor.getString(cursor.getColumnIndex("id"));
                    info.dev = cursor.getString(cursor.getColumnIndex("dev"));
                    info.email = cursor.getString(cursor.getColumnIndex("email"));
                    info.facebook = cursor.getString(cursor.getColumnIndex("facebook"));
                    info.insta = cursor.getString(cursor.getColumnIndex("insta"));
                    info.privacy = cursor.getString(cursor.getColumnIndex("privacy"));
                    info.telegram = cursor.getString(cursor.getColumnIndex("telegram"));
                    info.updateDate = cursor.getString(cursor.getColumnIndex("update_date"));
                    info.twitter = cursor.getString(cursor.getColumnIndex("twitter"));
                    info.website = cursor.getString(cursor.getColumnIndex("website"));
                    info.whatsapp = cursor.getString(cursor.getColumnIndex("whatsapp"));
                    info.youtube = cursor.getString(cursor.getColumnIndex("youtube"));
                    list.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // With two rows in ap_info, the second is built and then dropped, and only the first
        // reaches the caller.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Same contract as readApps for ap_stories rows; con_status is read into contentStatus, the
     * column that Repository.buildStoryQuery filters on.
     */
    public List<Novel> readStories(Cursor cursor) {
        List<Novel> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Novel story = new Novel();
                    story.id = (cursor.getString(cursor.getColumnIndex("id")));
                    story.name = (cursor.getString(cursor.getColumnIndex("name")));
                    story.slug = (cursor.getString(cursor.getColumnIndex("slug")));
                    story.type = (cursor.getString(cursor.getColumnIndex("type")));
                    story.status = (cursor.getString(cursor.getColumnIndex("status")));
                    story.category = (cursor.getString(cursor.getColumnIndex("categ")));
                    story.info = (cursor.getString(cursor.getColumnIndex("info")));
                    story.reviews = (cursor.getString(cursor.getColumnIndex("reviews")));
                    story.numChapters = (cursor.getString(cursor.getColumnIndex("chapters")));
                    story.updateDate = (cursor.getString(cursor.getColumnIndex("update_date")));

                    story.categoryName = (cursor.getString(cursor.getColumnIndex("cat_name")));
                    story.typeName = (cursor.getString(cursor.getColumnIndex("type_name")));
                    story.contentStatus = cursor.getString(cursor.getColumnIndex("con_status"));
                    story.imageBytes = cursor.getBlob(cursor.getColumnIndex("photo"));

                    list.add(story);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

}
