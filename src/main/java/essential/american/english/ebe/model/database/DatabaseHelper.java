package essential.american.english.ebe.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.model.entity.Hits;
import essential.american.english.ebe.model.entity.Record;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.utils.Session;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Owns the app's SQLite file. It creates or upgrades the schema, copies a prebuilt database from
 * assets when the file is new, and offers insert, update and delete helpers for each user table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	public static String DBLOCATION = "/data/data/cambri.learnerenglish.english.hiac/databases/";
	// Database Version
	private static final int VERSION = 2;
	private static final String DATABASE_NAME = "db.sqlite";

	private DatabaseHelperListener listener;

	private boolean mIsUpgraded = false;
	private SQLiteDatabase mDatabase;
	private Context mContext;
	private static DatabaseHelper mInstance = null;
	private int mOpenConnections = 0;

	// khởi tạo database copy từ asset vào bộ nhớ nếu chưa có
	public DatabaseHelper(Context context, DatabaseHelperListener listener) {
		// Passing the name and version means the first getReadableDatabase() call runs onCreate or
		// onUpgrade. Those callbacks set the flags that are read a few lines below.
		super(context, DATABASE_NAME, null, VERSION);
		this.mContext = context;
		this.listener = listener;
		SQLiteDatabase checkDB = null;
		// Overwrites the static default path, so every instance shares whatever path the last
		// constructor computed. copyDatabase writes to this path.
		if (Build.VERSION.SDK_INT >= 17) {
			DBLOCATION = mContext.getApplicationInfo().dataDir + "/databases/";
		} else {
			DBLOCATION = "/data/data/" + context.getPackageName()
					+ "/databases/";
		}
		try {
			// This call must come before the flag checks. Opening the file is what runs onCreate
			// (new file) or onUpgrade (VERSION raised), and those set mInvalidDatabaseFile and
			// mIsUpgraded.
			checkDB = getReadableDatabase();

			if (checkDB != null)
				checkDB.close();

			// A freshly created or upgraded file only holds the empty tables from onCreate, so it
			// is replaced by the asset copy. The listener hears finished() either from
			// copyDatabase or directly here. It never hears it if the open throws. A failed copy
			// deletes the file, so the next helper creates and copies it again.
			if (mInvalidDatabaseFile) {
				if (!copyDatabase(context))
					mContext.deleteDatabase(DATABASE_NAME);
			} else {
                this.listener.finished();
            }

			// checkDB has already been closed at this point, so doUpgrade receives a closed
			// handle.
			if (mIsUpgraded)
				doUpgrade(context, checkDB);
		} catch (SQLiteException e) {

		} finally {
			// An SQLiteException from the open is swallowed, and the listener then gets neither
			// startcopy nor finished.
			if (checkDB != null && checkDB.isOpen())
				checkDB.close();
		}
	}

	// tạo 1 instance duy nhất cho đối tượng, tránh tạo nhiều đối tượng gây
	// quá tải hệ thống
	public static synchronized DatabaseHelper getInstance(Context context,
			DatabaseHelperListener listener) {
		// Only the first caller's listener is kept. Later callers get the existing instance, and
		// their listener is ignored. The application context is stored so the singleton does not
		// hold on to an Activity.
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context.getApplicationContext(),
					listener);
		}

		return mInstance;
	}

	/**
	 * Set to true only by onCreate, and so also by onUpgrade, which calls onCreate. The
	 * constructor reads it to decide whether to copy the asset database over the new file.
	 */
	public boolean mInvalidDatabaseFile = false;

	/**
	 * Runs only when the file does not exist yet. Besides building the user tables, it flags the
	 * file for replacement by the asset copy. It does not create the word table that other methods
	 * update.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// create table here
		// tao 1 co so du lieu rong
		mInvalidDatabaseFile = true;
		db.execSQL(DatabaseHelper.CREATE_TABLE_OAUTH2_ACCESS_TOKEN);
		db.execSQL(DatabaseHelper.CREATE_TABLE_FAVOURITE_ES);
		db.execSQL(DatabaseHelper.CREATE_TABLE_FAVOURITE_SE);
		db.execSQL(DatabaseHelper.CREATE_TABLE_HISTORY);
		db.execSQL(DatabaseHelper.CREATE_TABLE_RECENT_ES);
		db.execSQL(DatabaseHelper.CREATE_TABLE_RECENT_SE);
		db.execSQL(DatabaseHelper.CREATE_TABLE_ADS);
		db.execSQL(DatabaseHelper.CREATE_TABLE_RECORD);
		db.execSQL(DatabaseHelper.CREATE_TABLE_HITS);
		db.execSQL(DatabaseHelper.CREATE_TABLE_FAVOURITE_CULTURE);
		db.execSQL(DatabaseHelper.CREATE_TABLE_FAVOURITE_THESAURUS);
		db.execSQL(DatabaseHelper.CREATE_TABLE_RECENT_THESAURUS);
		db.execSQL(DatabaseHelper.CREATE_TABLE_FAVOURITE_COLLOCATIONS);
		db.execSQL(DatabaseHelper.CREATE_TABLE_RECENT_COLLOCATIONS);
		db.execSQL(DatabaseHelper.CREATE_TABLE_GROUP_VOCABULARY);
		db.execSQL(DatabaseHelper.CREATE_TABLE_WORD_VOCABULARY);
		db.execSQL(DatabaseHelper.CREATE_TABLE_FAVOURITE_WORD);
		db.execSQL(DatabaseHelper.CREATE_TABLE_RECENT_WORD);
		db.execSQL(DatabaseHelper.CREATE_TABLE_NOTE);
	}

	/**
	 * Drops every known table and rebuilds the empty schema through onCreate, so any user rows are
	 * lost. Both flags end up true, so the constructor copies the asset file and then calls
	 * doUpgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// delete db, and create new one
		mInvalidDatabaseFile = true;
		mIsUpgraded = true;
		// IF EXISTS keeps the drop from failing for tables that onCreate never made, such as word.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OAUTH2_ACCESS_TOKEN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_ES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_SE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_ES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HITS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_CULTURE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_THESAURUS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_THESAURUS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_COLLOCATIONS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_COLLOCATIONS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOCABULARY_GROUP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOCABULARY_WORD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_WORD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_WORD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTE);
		onCreate(db);
	}

	@Override
	public synchronized void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		mOpenConnections++;
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	/**
	 * Every helper method below calls db.close(), which lands here. The underlying helper is
	 * closed only when the count returns to 0. Each close must therefore pair with an open that
	 * went through onOpen, or the count goes out of balance.
	 */
	@Override
	public synchronized void close() {
		mOpenConnections--;
		if (mOpenConnections == 0)
			super.close();
	}

	/**
	 * Opens a separate read-write handle on the same file, outside the getWritableDatabase path.
	 * It does not touch mOpenConnections and returns early if a handle is already open.
	 */
	public void openDatabase() {
		String dbPath = mContext.getDatabasePath(DATABASE_NAME).getPath();
		if (mDatabase != null && mDatabase.isOpen()) {
			return;
		}
		mDatabase = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Closes only the handle from openDatabase. The helper's own connection is left alone.
	 */
	public void closeDatabase() {
		if (mDatabase != null)
			mDatabase.close();
	}

	// Method is called during an upgrade of the database, e.g. if you increase
	// the database version
	private void doUpgrade(Context context, SQLiteDatabase oldDatabase) {
	}
	
	// Callbacks reporting the progress of the database copy
	public static abstract class DatabaseHelperListener {
		/**
		 * Called once before the asset copy starts.
		 */
		public abstract void startcopy();

		/**
		 * Called after a successful copy, or directly by the constructor when no copy is needed.
		 */
		public abstract void finished();

		/**
		 * percent is the share of bytes written so far, in the range 0 to 100.
		 */
		public abstract void copying(int percent);

	}

	// Database copy dbfile from assets folders
	// marks the copy as not done in Session before starting
	public boolean copyDatabase(Context context) {
		// The done flag is cleared before any bytes are written. If the copy fails, the flag stays
		// false, because this method never sets it back to true.
		Session.setDoneCopyDb(context, false);
		listener.startcopy();

		try {
			final InputStream inputStream = mContext.getAssets().open(
					DATABASE_NAME);

			// available() is used as the total size. If it reports 0, no progress is sent, but the
			// copy still runs.
			long total_size = inputStream.available();

			// Uses DBLOCATION as set by the constructor. This should resolve to the same file the
			// helper opens by DATABASE_NAME.
			final String outFileName = DBLOCATION + DATABASE_NAME;

			final OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			int total_copied = 0;

			// Example: with 2048 total bytes and a 1024-byte buffer, the first pass reports
			// (1024*100)/2048 = 50 and the second reports 100.
			while ((length = inputStream.read(buffer)) > 0) {
				total_copied += length;
				if (total_size > 0) {
					int percent = (int) (((total_copied) * 100L) / total_size);
					listener.copying(Math.abs(percent));
				}
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			inputStream.close();
			listener.finished();
		} catch (Exception e) {
			// Any failure while opening or copying returns false without calling finished(), so a
			// listener waiting for finished() keeps waiting.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// OAUTH2 ACCESS TOKEN
	public static final String TABLE_OAUTH2_ACCESS_TOKEN = "oauth2_access_token";
	public static final String OAUTH2_ACCESS_TOKEN_ID = "id";
	public static final String OAUTH2_ACCESS_TOKEN_EXPIRES = "expires";
	public static final String OAUTH2_ACCESS_TOKEN_CODE = "code";
	public static final String OAUTH2_ACCESS_TOKEN_CREATED = "created";

	/**
	 * Each user table below uses an autoincrement id as its key, plus one or more INTEGER or TEXT
	 * columns.
	 */
	public static String CREATE_TABLE_OAUTH2_ACCESS_TOKEN = "CREATE TABLE "
			+ TABLE_OAUTH2_ACCESS_TOKEN + "(" + OAUTH2_ACCESS_TOKEN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + OAUTH2_ACCESS_TOKEN_EXPIRES
			+ " TEXT," + OAUTH2_ACCESS_TOKEN_CODE + " TEXT,"
			+ OAUTH2_ACCESS_TOKEN_CREATED + " TEXT);";

	// FAVOURITE ES / SE
	public static final String TABLE_FAVOURITE_ES = "favourite_es";
	public static final String FAVOURITE_ID_ES = "id";
	public static final String FAVOURITE_WORD_ID_ES = "word_id";

	/**
	 * word_id is a plain INTEGER with no uniqueness rule, so adding the same word twice stores two
	 * rows.
	 */
	public static String CREATE_TABLE_FAVOURITE_ES = "CREATE TABLE "
			+ TABLE_FAVOURITE_ES + "(" + FAVOURITE_ID_ES
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + FAVOURITE_WORD_ID_ES
			+ " INTEGER);";

	public static final String TABLE_FAVOURITE_SE = "favourite_se";
	public static final String FAVOURITE_ID_SE = "id";
	public static final String FAVOURITE_WORD_ID_SE = "word_id";

	public static String CREATE_TABLE_FAVOURITE_SE = "CREATE TABLE "
			+ TABLE_FAVOURITE_SE + "(" + FAVOURITE_ID_SE
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + FAVOURITE_WORD_ID_SE
			+ " INTEGER);";

	// HISTORY
	public static final String TABLE_HISTORY = "history";
	public static final String HISTORY_ID = "id";
	public static final String HISTORY_WORD_ID = "word_id";

	public static String CREATE_TABLE_HISTORY = "CREATE TABLE "
			+ TABLE_HISTORY + "(" + HISTORY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + HISTORY_WORD_ID
			+ " INTEGER);";

	// RECENT ES / SE
	public static final String TABLE_RECENT_ES = "recent_es";
	public static final String RECENT_ES_ID = "id";
	public static final String RECENT_ES_WORD_ID = "word_id";

	public static String CREATE_TABLE_RECENT_ES = "CREATE TABLE "
			+ TABLE_RECENT_ES + "(" + RECENT_ES_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + RECENT_ES_WORD_ID
			+ " INTEGER);";

	public static final String TABLE_RECENT_SE = "recent_se";
	public static final String RECENT_SE_ID = "id";
	public static final String RECENT_SE_WORD_ID = "word_id";

	public static String CREATE_TABLE_RECENT_SE = "CREATE TABLE "
			+ TABLE_RECENT_SE + "(" + RECENT_SE_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + RECENT_SE_WORD_ID
			+ " INTEGER);";

	// FAVOURITE CULTURE
	public static final String TABLE_FAVOURITE_CULTURE = "favourite_culture";
	public static final String FAVOURITE_ID_CULTURE = "id";
	public static final String FAVOURITE_CULTURE_ID = "culture_id";

	public static String CREATE_TABLE_FAVOURITE_CULTURE = "CREATE TABLE "
			+ TABLE_FAVOURITE_CULTURE + "(" + FAVOURITE_ID_CULTURE
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + FAVOURITE_CULTURE_ID
			+ " INTEGER);";

// QUẢNG CÁO

	// Table Name
	public static final String TABLE_ADS = "ads";

	// Table Create Statements
	// Bang Ads create command
	public static String CREATE_TABLE_ADS = "CREATE TABLE " + TABLE_ADS
			+ "(" + DatabaseHelper.ADS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + DatabaseHelper.ADS_OPEN_APP
			+ " INTEGER," + DatabaseHelper.ADS_OPEN_VIDEO + " INTEGER," + DatabaseHelper.ADS_OPEN_BANNER_FOOTER + " INTEGER, " + DatabaseHelper.ADS_APP_OPEN_ADS + " INTEGER" + ");";

	// Ads Table - column names
	public static final String ADS_ID = "id";
	public static final String ADS_OPEN_APP = "open_app";
	public static final String ADS_OPEN_VIDEO = "open_video";
	public static final String ADS_OPEN_BANNER_FOOTER = "open_banner_footer";
	public static final String ADS_APP_OPEN_ADS = "app_open_ads";

	// inserts the first ads row
	public long AddFirstAds(Ads ads) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ADS_ID, ads.getId());
		values.put(ADS_OPEN_APP, ads.getOpen_app());
		values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
		values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());

		long newRowId = db.insert(TABLE_ADS, null, values);
		db.close(); // Closing database connection
		return newRowId;

	}

	/**
	 * Rewrites open_app, open_video and open_banner_footer for the row whose id matches. Nothing
	 * happens if there is no such row.
	 */
	public void UpdateFirstAds(Ads ads) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ADS_ID, ads.getId());
		values.put(ADS_OPEN_APP, ads.getOpen_app());
		values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
		values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());

		db.update(TABLE_ADS, values, ADS_ID + " = " + ads.getId(), null);
		db.close(); // Closing database connection
		return;

	}

	/**
	 * Changes only the video and banner flags. open_app is left as stored.
	 */
	public void UpdateDisableAds(Ads ads) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
		values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());

		db.update(TABLE_ADS, values, ADS_ID + " = " + ads.getId(), null);
		db.close(); // Closing database connection
		return;

	}

	// QUẢN Lý HITS
	// Table Name
	public static final String TABLE_HITS = "hits";
	public static final String HITS_ID = "id";
	public static final String HITS_VIDEO = "video";
	public static final String HITS_POST = "post";

	// Table Create Statements
	// Hits table create statement
	public static String CREATE_TABLE_HITS = "CREATE TABLE " + TABLE_HITS
			+ "(" + HITS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ HITS_VIDEO + " INTEGER," + HITS_POST + " INTEGER " + ");";

	// inserts the first hits row
	public long AddFirstHits(Hits hits) {
		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(HITS_ID, hits.getId());
		values.put(HITS_VIDEO, hits.getVideo());
		values.put(HITS_POST, hits.getPost());
		long newRowId = db.insert(TABLE_HITS, null, values);

		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * Sets video and post for the row whose id matches.
	 */
	public void UpdateFirstHits(Hits hits) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(HITS_ID, hits.getId());
		values.put(HITS_VIDEO, hits.getVideo());
		values.put(HITS_POST, hits.getPost());
		db.update(TABLE_HITS, values, HITS_ID + " = " + hits.getId(), null);
		db.close(); // Closing database connection
		return;

	}

	// QUẢN Lý GHI ÂM
	// Table Name
	public static final String TABLE_RECORD = "record";
	public static final String RECORD_ID = "id";
	public static final String RECORD_NAME = "name";
	public static final String RECORD_PATH = "path";
	public static final String RECORD_DURATION = "duration";
	public static final String RECORD_STATUS = "status";
	public static final String RECORD_CREATED = "created";
	// Table Create Statements Record table create statement
	public static String CREATE_TABLE_RECORD = "CREATE TABLE " + TABLE_RECORD
			+ "(" + RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ RECORD_NAME + " TEXT," + RECORD_PATH + " TEXT," + RECORD_DURATION
			+ " TEXT, " + RECORD_STATUS + " INTEGER, " + RECORD_CREATED
			+ " TEXT " + ");";

	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long AddRecord(Record record) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(RECORD_NAME, record.getName());
		values.put(RECORD_PATH, record.getPath());
		values.put(RECORD_DURATION, record.getDuration());
		values.put(RECORD_STATUS, record.getStatus());
		values.put(RECORD_CREATED, record.getCreated());
		// insert row
		long newRowId = db.insert(TABLE_RECORD, null, values);

		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * Duration and created are not changed. The return value is the number of updated rows, not a
	 * row id.
	 */
	public long UpdateRecord(Record record) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(RECORD_NAME, record.getName());
		values.put(RECORD_PATH, record.getPath());
		values.put(RECORD_STATUS, record.getStatus());
		// update row
		long newRowId = db.update(TABLE_RECORD, values, RECORD_ID + " = "
				+ record.getId(), null);

		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * Deletes every record with this status and returns how many rows were removed.
	 */
	public long DeleteRecordByStatus(int status) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_RECORD, RECORD_STATUS + " = " + status,
				null);
		db.close(); // Closing database connection
		return newRowId;
	}

	public long DeleteRecordById(int id) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_RECORD, RECORD_ID + " = " + id, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * The table name comes from the caller and is put straight into the statement. The status
	 * column receives the group name string.
	 */
	public void UpdateContentWord(String tableWord, Word word,
			String vocGroupName) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("context", word.getContext());
		values.put("status", vocGroupName);
		// update row
		db.update(tableWord, values, "id=" + word.getId(), null);

		db.close(); // Closing database connection

	}

	// QUẢN Lý collocations

	// TABLE_FAVOURITE_COLLOCATIONS_#
	public static final String TABLE_FAVOURITE_COLLOCATIONS = "favourite_collocations";

	public static final String FAVOURITE_ID_COLLOCATIONS = "id";
	public static final String FAVOURITE_COLLOCATIONS_ID = "collocations_id";

	public static String CREATE_TABLE_FAVOURITE_COLLOCATIONS = "CREATE TABLE "
			+ TABLE_FAVOURITE_COLLOCATIONS + "("
			+ FAVOURITE_ID_COLLOCATIONS + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ FAVOURITE_COLLOCATIONS_ID + " INTEGER);";

	/**
	 * Adds a row each time it is called, so duplicates are possible. Returns the new row id, or -1
	 * if the insert fails.
	 */
	public long addFavouriteCollocations(int collocations_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(DatabaseHelper.FAVOURITE_COLLOCATIONS_ID, collocations_id);
		long newRowId = db.insert(TABLE_FAVOURITE_COLLOCATIONS, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	// TABLE_RECENT_COLLOCATIONS_#
	public static final String TABLE_RECENT_COLLOCATIONS = "recent_collocations";
	public static final String RECENT_ID_COLLOCATIONS = "id";
	public static final String RECENT_COLLOCATIONS_ID = "collocations_id";

	public static String CREATE_TABLE_RECENT_COLLOCATIONS = "CREATE TABLE "
			+ TABLE_RECENT_COLLOCATIONS + "(" + RECENT_ID_COLLOCATIONS
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + RECENT_COLLOCATIONS_ID
			+ " INTEGER);";

	public long addRecenCollocations(int collocations_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(DatabaseHelper.RECENT_COLLOCATIONS_ID, collocations_id);
		long newRowId = db.insert(TABLE_RECENT_COLLOCATIONS, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * Removes every row for this collocation id, including duplicates. Returns the count removed.
	 */
	public long deleteFavouriteCollocations(int collocations_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_FAVOURITE_COLLOCATIONS,
				FAVOURITE_COLLOCATIONS_ID + "=" + collocations_id, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	public long deleteRecenCollocations(int collocations_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_RECENT_COLLOCATIONS,
				RECENT_COLLOCATIONS_ID + "=" + collocations_id, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// Xoa all
	public long DeleteAllRecentCollocations() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes all rows, and the return value is the number deleted.
		long newRowId = db.delete(TABLE_RECENT_COLLOCATIONS, null, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// //////////////////////////////////////////word/////////////////
	public static final String TABLE_WORD = "word";
	public static final String TABLE_VOCABULARY_GROUP = "vocabulary_group";
	public static final String TABLE_VOCABULARY_WORD = "vocabulary_word";

	/**
	 * Returns the number of updated rows. The result is 0 if the word id does not exist.
	 */
	public long updateWordStatus(int word_id, int status) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("status", status);
		long newRowId = db.update(TABLE_WORD, values, "id = " + word_id, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// QUẢN Lý TỪ YÊU THÍCH
	// TABLE_FAVOURITE_WORD_#
	public static final String TABLE_FAVOURITE_WORD = "favourite_word";

	public static final String FAVOURITE_ID_WORD = "id";
	public static final String FAVOURITE_WORD_ID = "word_id";

	public static String CREATE_TABLE_FAVOURITE_WORD = "CREATE TABLE "
			+ TABLE_FAVOURITE_WORD + "(" + FAVOURITE_ID_WORD
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + FAVOURITE_WORD_ID
			+ " INTEGER);";

	public long addFavouriteWord(int word_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(DatabaseHelper.FAVOURITE_WORD_ID, word_id);
		long newRowId = db.insert(TABLE_FAVOURITE_WORD, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	// TABLE_RECENT_WORD
	public static final String TABLE_RECENT_WORD = "recent_word";
	public static final String RECENT_ID_WORD = "id";
	public static final String RECENT_WORD_ID = "word_id";

	public static String CREATE_TABLE_RECENT_WORD = "CREATE TABLE "
			+ TABLE_RECENT_WORD + "(" + RECENT_ID_WORD
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + RECENT_WORD_ID
			+ " INTEGER);";

	public long addRecenWord(int word_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(DatabaseHelper.RECENT_WORD_ID, word_id);
		long newRowId = db.insert(TABLE_RECENT_WORD, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * Removes every favourite row for this word, duplicates included.
	 */
	public long deleteFavouriteWord(int word_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_FAVOURITE_WORD, FAVOURITE_WORD_ID + "="
				+ word_id, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	public long deleteRecenaWord(int word_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_RECENT_WORD, RECENT_WORD_ID + "="
				+ word_id, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// ***************thesaurus_id *****************

	// QUẢN Lý THESAURUS

	// TABLE_FAVOURITE_THESAURUS_#
	public static final String TABLE_FAVOURITE_THESAURUS = "favourite_thesaurus";
	public static final String FAVOURITE_ID_THESAURUS = "id";
	public static final String FAVOURITE_THESAURUS_ID = "thesaurus_id";

	public static String CREATE_TABLE_FAVOURITE_THESAURUS = "CREATE TABLE "
			+ TABLE_FAVOURITE_THESAURUS + "(" + FAVOURITE_ID_THESAURUS
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + FAVOURITE_THESAURUS_ID
			+ " INTEGER);";

	public long addFavouriteThesaurus(int thesaurus_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(DatabaseHelper.FAVOURITE_THESAURUS_ID, thesaurus_id);
		long newRowId = db.insert(TABLE_FAVOURITE_THESAURUS, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	// TABLE_RECENT_THESAURUS_#
	public static final String TABLE_RECENT_THESAURUS = "recent_thesaurus";

	public static final String RECENT_ID_THESAURUS = "id";

	public static final String RECENT_THESAURUS_ID = "thesaurus_id";

	/**
	 * In this table, thesaurus_id is the autoincrement key and id is the plain INTEGER column. The
	 * add and delete methods use thesaurus_id.
	 */
	public static String CREATE_TABLE_RECENT_THESAURUS = "CREATE TABLE "
			+ TABLE_RECENT_THESAURUS + "(" + RECENT_THESAURUS_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + RECENT_ID_THESAURUS
			+ " INTEGER);";

	/**
	 * Writes the caller's id into the key column, so adding the same thesaurus id a second time
	 * makes insert() return -1.
	 */
	public long addRecenThesaurus(int thesaurus_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.RECENT_THESAURUS_ID, thesaurus_id);
		long newRowId = db.insert(TABLE_RECENT_THESAURUS, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	public long deleteFavouriteThesaurus(int thesaurus_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_FAVOURITE_THESAURUS,
				FAVOURITE_THESAURUS_ID + "=" + thesaurus_id, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	public long deleteRecenThesaurus(int thesaurus_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_RECENT_THESAURUS, RECENT_THESAURUS_ID
				+ "=" + thesaurus_id, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// Xoa all
	public long DeleteAllRecentThesaurus() {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_RECENT_THESAURUS, null, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// Xoa all
	public long DeleteAllFavoritesThesaurus() {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_FAVOURITE_THESAURUS, null, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	//Delete all in table collocation
	public long DeleteAllFavoritesCollocations() {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_FAVOURITE_COLLOCATIONS, null, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// Xoa all
	public long DeleteAllRecentWord() {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_RECENT_WORD, null, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// Xoa all
	public long DeleteAllFavoritesWord() {
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_FAVOURITE_WORD, null, null);
		db.close(); // Closing database connection
		return newRowId;
	}


	// QUẢN Lý NHóM TỪ
	public static final String VOCABULARY_GROUP_ID = "id";
	public static final String VOCABULARY_GROUP_NAME = "name";
	public static final String VOCABULARY_GROUP_ICON = "icon";

	// Table Create Statements #
	// VocabularyGroup table create statement
	public static String CREATE_TABLE_GROUP_VOCABULARY = "CREATE TABLE "
			+ TABLE_VOCABULARY_GROUP + "(" + VOCABULARY_GROUP_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + VOCABULARY_GROUP_NAME
			+ " TEXT, " + VOCABULARY_GROUP_ICON + " TEXT " + ");";

	// adds a vocabulary group
	public long AddVocabularyGroup(VocabularyGroup groupVocabulary) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(VOCABULARY_GROUP_NAME, groupVocabulary.getName());
		values.put(VOCABULARY_GROUP_ICON, groupVocabulary.getIcon());
		long newRowId = db.insert(TABLE_VOCABULARY_GROUP, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	public long UpdateVocabularyGroup(VocabularyGroup groupVocabulary) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(VOCABULARY_GROUP_NAME, groupVocabulary.getName());
		values.put(VOCABULARY_GROUP_ICON, groupVocabulary.getIcon());
		long newRowId = db.update(TABLE_VOCABULARY_GROUP, values,
				VOCABULARY_GROUP_ID + " = " + groupVocabulary.getId(), null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// deletes the group and its words; returns the number of deleted words
	public long DeleteVocabularyGroup(VocabularyGroup groupVocabulary) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_VOCABULARY_GROUP,
				VOCABULARY_GROUP_ID + " = " + groupVocabulary.getId(), null);
		long newRowIdWord = db.delete(TABLE_VOCABULARY_WORD,
				VOCABULARY_GROUP_IDID + " = " + groupVocabulary.getId(), null);
		db.close(); // Closing database connection
		return newRowIdWord;
	}

	/**
	 * A row in vocabulary_word stores one entry of a group. Its kind is marked by which of
	 * word_id, thesaurus_id, collocation_id and culture_id is non-zero. The add methods set the
	 * others to 0.
	 */
	public static final String VOCABULARY_WORD_ID = "id";
	public static final String VOCABULARY_GROUP_IDID = "group_id";
	public static final String VOCABULARY_WORD_IDID = "word_id";
	public static final String VOCABULARY_WORD_THESAURUS_ID = "thesaurus_id";
	public static final String VOCABULARY_COLLOCATION_IDID = "collocation_id";
	public static final String VOCABULARY_CULTURE_IDID = "culture_id";
	public static final String VOCABULARY_WORD_TYPE = "type";
	public static final String VOCABULARY_WORD_SHOW = "show";

	// VocabularyWord table create statement
	public static String CREATE_TABLE_WORD_VOCABULARY = "CREATE TABLE "
			+ TABLE_VOCABULARY_WORD + "(" + VOCABULARY_WORD_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + VOCABULARY_GROUP_IDID
			+ " INTEGER, " + VOCABULARY_WORD_IDID + " INTEGER, "
			+ VOCABULARY_WORD_THESAURUS_ID + " INTEGER, "
			+ VOCABULARY_COLLOCATION_IDID + " INTEGER, "
			+ VOCABULARY_CULTURE_IDID + " INTEGER, " + VOCABULARY_WORD_TYPE
			+ " TEXT, " + VOCABULARY_WORD_SHOW + " INTEGER " + ");";

	// adds a collocation to a vocabulary group
	public long AddVocabularyCollocation(VocabularyWord vocabularyWord) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(VOCABULARY_WORD_IDID, 0);
		values.put(VOCABULARY_WORD_THESAURUS_ID, 0);
		values.put(VOCABULARY_COLLOCATION_IDID, vocabularyWord.getCollocations().getId());
		values.put(VOCABULARY_CULTURE_IDID, 0);
		values.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup().getId());
		values.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
		values.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
		long newRowId = db.insert(TABLE_VOCABULARY_WORD, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	// adds a word to a vocabulary group
	public long AddVocabularyWord(VocabularyWord vocabularyWord) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(VOCABULARY_WORD_IDID, vocabularyWord.getWord().getId());
		values.put(VOCABULARY_WORD_THESAURUS_ID, 0);
		values.put(VOCABULARY_COLLOCATION_IDID, 0);
		values.put(VOCABULARY_CULTURE_IDID, 0);
		values.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup()
				.getId());
		values.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
		values.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
		long newRowId = db.insert(TABLE_VOCABULARY_WORD, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * Same layout as the other add methods, but only thesaurus_id is non-zero.
	 */
	public long AddVocabularyThesaurus(VocabularyWord vocabularyWord) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// `id` will be inserted automatically. no need to add it
		values.put(VOCABULARY_WORD_IDID, 0);
		values.put(VOCABULARY_COLLOCATION_IDID, 0);
		values.put(VOCABULARY_CULTURE_IDID, 0);
		values.put(VOCABULARY_WORD_THESAURUS_ID, vocabularyWord.getThesaurus()
				.getId());
		values.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup()
				.getId());
		values.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
		values.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
		long newRowId = db.insert(TABLE_VOCABULARY_WORD, null, values);
		db.close(); // Closing database connection
		return newRowId;

	}

	/**
	 * Removes every entry of the given group but keeps the group row itself. Returns the number of
	 * entries removed.
	 */
	public long DeleteVocabularyWord(VocabularyGroup vocabularyGroup) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_VOCABULARY_WORD, VOCABULARY_GROUP_IDID
				+ " = " + vocabularyGroup.getId(), null);
		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * Matches the entry's own row id, not the word_id column.
	 */
	public long DeleteVocabularyWordID(int id_word) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		long newRowId = db.delete(TABLE_VOCABULARY_WORD, VOCABULARY_WORD_ID
				+ " = " + id_word, null);
		db.close(); // Closing database connection
		return newRowId;
	}

	// Table Columnsnames Ghi chu---------------------------

	// TABLE_NOTE table name
	public static final String TABLE_NOTE = "note";

	// Note Table - column names
	public static final String NOTE_ID = "id";
	public static final String NOTE_WORD_ID = "word_id";
	public static final String NOTE_CONTENT = "content";

	// addWriteNote method to add Write Note
	public long addWriteNote(int word_id, String content) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.NOTE_WORD_ID, word_id);
		values.put(DatabaseHelper.NOTE_CONTENT, content);
		long newRowId = db.insert(TABLE_NOTE, null, values);
		db.close(); // Closing database connection
		return newRowId;
	}

	/**
	 * Matches on word_id, so every note for the word gets this content. If no note exists yet,
	 * nothing is written.
	 */
	public void updateWriteNote(int word_id, String content) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.NOTE_WORD_ID, word_id);
		values.put(DatabaseHelper.NOTE_CONTENT, content);
		db.update(TABLE_NOTE, values, NOTE_WORD_ID + " = " + word_id, null);
		db.close(); // Closing database connection
	}

	// Table Create Statements
	// NOTE table create statement
	public static String CREATE_TABLE_NOTE = "CREATE TABLE " + TABLE_NOTE + "("
			+ NOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ NOTE_WORD_ID + " INTEGER, " + NOTE_CONTENT + " TEXT " + ")";

}
