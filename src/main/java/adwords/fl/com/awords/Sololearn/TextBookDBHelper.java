/*
 * Keeps the course in a local SQLite database behind one shared helper. On first use,
 * cloneDataFromFiles parses the bundled asset files line by line through loadFile and inserts
 * every record in a single transaction. The query methods then read sections, readings and
 * questions back in insertion order (rowid). Callers check the result of cloneDataFromFiles before
 * listing sections, and a non-empty section table is what marks the course as loaded.
 */
package adwords.fl.com.awords.Sololearn;

import adwords.fl.com.awords.Entity.QuestionSolo;
import adwords.fl.com.awords.Entity.Reading;
import adwords.fl.com.awords.Entity.Section;
import adwords.fl.com.awords.Utils.SessionData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The course database. cloneDataFromFiles copies the bundled course, plain text files in the
 * assets named by DATABASE_FILES_ST, into it once. Each line of a file is a record of tab-separated
 * fields; lines that start with '#' are comments:
 * section, id, title, icon
 * reading, id, section id, title, HTML content, image (may be empty)
 * question, id, section id, question, option a, b, c, d (may be empty), answer index 1-4
 * Sections keep the order of the files.
 */
public class TextBookDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "textbook.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * The column order matches the indices getQuestions reads: 0 is id, through 7 for answer.
     */
    private static final String QUESTION_COLUMNS = "id, section_id, question, a, b, c, d, answer";

    /**
     * Process-wide instance, created lazily by getInstance.
     */
    private static TextBookDBHelper instance = null;
    /**
     * The application context passed by getInstance, used to open the assets; it is not tied to
     * any one activity.
     */
    private final Context context;

    /**
     * Synchronized so that two threads making the first call at the same time do not both create a
     * helper.
     */
    public static synchronized TextBookDBHelper getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context and return the first instance.
            instance = new TextBookDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private TextBookDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables have no keys or constraints; reading order comes from the implicit rowid, not
        // from id.
        db.execSQL("CREATE TABLE section (id INTEGER, title TEXT, icon TEXT)");
        db.execSQL("CREATE TABLE reading (id INTEGER, section_id INTEGER, title TEXT, content TEXT, image TEXT)");
        db.execSQL("CREATE TABLE question (id INTEGER, section_id INTEGER, question TEXT, a TEXT, b TEXT, c TEXT, d TEXT, answer INTEGER)");
    }

    /**
     * Does nothing, so raising DATABASE_VERSION would leave the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Loads the bundled course into the database unless it is there already.
     *
     * @return whether the database holds the course
     */
    public synchronized boolean cloneDataFromFiles() {
        // Opening the database for writing creates the tables through onCreate on first use.
        SQLiteDatabase db = getWritableDatabase();
        // An empty section table means the course has not been loaded yet.
        if (DatabaseUtils.queryNumEntries(db, "section") == 0) {
            // One transaction covers all files. On an IOException the transaction is never marked
            // successful, so endTransaction rolls back every insert and the next call tries again.
            // Other exceptions, such as a bad number, also roll back through finally but leave the
            // method.
            db.beginTransaction();
            try {
                // Files load in the order they are listed, and that order becomes the section
                // order.
                for (String fileName : SessionData.getInstance().configEntity.DATABASE_FILES_ST.split("\\|")) {
                    loadFile(db, fileName);
                }
                db.setTransactionSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Counts again, so the result is true whether the course was just loaded or already there,
        // and false after a rolled-back load.
        return DatabaseUtils.queryNumEntries(db, "section") > 0;
    }

    private void loadFile(SQLiteDatabase db, String fileName) throws IOException {
        // Assets are read as UTF-8, one record per line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with '#' are skipped; a '#' after leading spaces
                // does not make a comment.
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // The -1 limit keeps trailing empty fields, so a reading line that ends in a tab
                // still has fields[5] as an empty string instead of too few fields.
                String[] fields = line.split("\t", -1);
                ContentValues values = new ContentValues();
                values.put("id", Integer.parseInt(fields[1]));
                // The first field chooses the column layout, and the same word is used as the
                // table name on insert.
                if (fields[0].equals("section")) {
                    values.put("title", fields[2]);
                    values.put("icon", fields[3]);
                } else if (fields[0].equals("reading")) {
                    values.put("section_id", Integer.parseInt(fields[2]));
                    values.put("title", fields[3]);
                    values.put("content", fields[4]);
                    values.put("image", fields[5]);
                } else {
                    // Any kind other than section or reading is parsed with the question layout,
                    // which needs 9 fields.
                    values.put("section_id", Integer.parseInt(fields[2]));
                    values.put("question", fields[3]);
                    values.put("a", fields[4]);
                    values.put("b", fields[5]);
                    values.put("c", fields[6]);
                    values.put("d", fields[7]);
                    values.put("answer", Integer.parseInt(fields[8]));
                }
                // insertOrThrow turns a failed insert, such as an unknown table name, into an
                // exception that stops the whole load.
                db.insertOrThrow(fields[0], null, values);
            }
        } finally {
            // Closed in finally so that a parse error does not leave the asset stream open.
            reader.close();
        }
    }

    public ArrayList<Section> getAllSections() {
        ArrayList<Section> out = new ArrayList<>();
        // rowid order is insertion order, which is file order, not id order.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, icon FROM section ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            out.add(new Section(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return out;
    }

    /**
     * Counts with a bound argument; the long count is cast to int.
     */
    public int getQuestionNoBySectionId(int sectionId) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "question", "section_id = ?",
                new String[]{String.valueOf(sectionId)});
    }

    public ArrayList<Reading> getReadingsBySectionId(int sectionId) {
        ArrayList<Reading> out = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, content, image FROM reading WHERE section_id = ? ORDER BY rowid",
                new String[]{String.valueOf(sectionId)});
        while (cursor.moveToNext()) {
            out.add(new Reading(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return out;
    }

    /**
     * @param sectionIds section ids joined by '|'
     */
    public ArrayList<QuestionSolo> getQuestionsBySectionIds(String sectionIds) {
        // For "2|5" the ids are "2" and "5", and marks is "?,?", which gives IN (?,?) with both
        // ids bound as arguments.
        String[] ids = sectionIds.split("\\|");
        String marks = TextUtils.join(",", Collections.nCopies(ids.length, "?"));
        return getQuestions("SELECT " + QUESTION_COLUMNS + " FROM question WHERE section_id IN (" + marks + ") ORDER BY rowid",
                ids);
    }

    public ArrayList<QuestionSolo> getAllQuestions() {
        // Passes null arguments because the query has no placeholders.
        return getQuestions("SELECT " + QUESTION_COLUMNS + " FROM question ORDER BY rowid", null);
    }

    private ArrayList<QuestionSolo> getQuestions(String sql, String[] args) {
        ArrayList<QuestionSolo> out = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // The indices follow the column order of QUESTION_COLUMNS.
            out.add(new QuestionSolo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7)));
        }
        cursor.close();
        return out;
    }
}
