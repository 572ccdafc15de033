/*
 * Keeps two counter tables, ads and hits, in the local SQLite database, and treats each as holding
 * one row. Every public method builds its own DatabaseHelper with a listener that ignores all copy
 * callbacks, opens it for writing and reads only the first row with LIMIT 1. When that row is
 * missing, the methods that read it insert a seed row with id 1 and every counter at 1 instead of
 * updating. The inserts and updates themselves are left to DatabaseHelper, so this class only
 * works out the values.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.model.entity.Hits;

public class AdsInterator {
    private Context context;

    public AdsInterator(Context context) {
        this.context = context;
    }

    /**
     * Runs synchronously on the caller's thread, once per app launch.
     */
    public void OpenApp(){
        CapNhatMoAppVaoAds();
    }

    /**
     * With a row present, the update carries open_app plus one and writes 1 into open_video and
     * open_banner_footer, so a stored row (1, 4, 0, 0) is passed on as Ads(1, 5, 1, 1). With no
     * row, the seed (1, 1, 1, 1) is inserted, so the first launch counts as 1.
     */
    private void CapNhatMoAppVaoAds(){
        DatabaseHelper dbtemp = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {
            }
            @Override
            public void startcopy() {
            }
            @Override
            public void copying(int percent) {
            }
        });
        SQLiteDatabase dbw = dbtemp.getWritableDatabase();
        String sql = "SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1";
        Cursor c = dbw.rawQuery(sql,null);
        if(c.moveToFirst() && c.getCount() != 0){
            // Columns are read as strings and parsed, so a non-numeric value makes parseInt throw
            // out of the method.
            int id = Integer.parseInt(c.getString(0));
            int open_app = Integer.parseInt(c.getString(1));
            dbtemp.UpdateFirstAds(new Ads(id,open_app+1,1,1));
        }else{
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(1);
            ads.setOpen_banner_footer(1);
            dbtemp.AddFirstAds(ads);
        }
        c.close();
    }
    /**
     * Raises one hits counter chosen by code: "video" bumps video, "post" bumps post, and any
     * other code writes the row back unchanged. For example, a row (1, 3, 7) with "post" becomes
     * (1, 3, 8). The listener receives the Hits that was written, synchronously. With an empty
     * table the seed (1, 1, 1) is inserted and reported whatever the code was.
     */
    public void AddHitsAds(String code, LoadCallBackListenerOut<Hits> listenerOut) {
        DatabaseHelper dbtemp = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {
            }
            @Override
            public void startcopy() {
            }
            @Override
            public void copying(int percent) {
            }
        });
        SQLiteDatabase dbw = dbtemp.getWritableDatabase();
        String sql = "SELECT id,video,post FROM hits LIMIT 1";
        Cursor c = dbw.rawQuery(sql,null);
        if(c.moveToFirst() && c.getCount() != 0){
            int id = Integer.parseInt(c.getString(0));
            int video = Integer.parseInt(c.getString(1));
            int post = Integer.parseInt(c.getString(2));
            if(code.equals("video")){
                video ++;
            }else if(code.equals("post")){
                post ++;
            }
            Hits hits = new Hits(id,video,post);
            dbtemp.UpdateFirstHits(hits);
            listenerOut.onSuccess(hits);
        }else{
            Hits hits = new Hits();
            hits.setId(1);
            hits.setVideo(1);
            hits.setPost(1);
            dbtemp.AddFirstHits(hits);
            listenerOut.onSuccess(hits);
        }
        c.close();
    }

    /**
     * Never returns null: an empty table is seeded with (1, 1, 1, 1) and that seed is returned.
     * The cursor is closed on each branch before returning.
     */
    public Ads GetAds(){
        DatabaseHelper dbtemp = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {
            }
            @Override
            public void startcopy() {
            }
            @Override
            public void copying(int percent) {
            }
        });
        SQLiteDatabase dbw = dbtemp.getWritableDatabase();
        String sql = "SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1";
        Cursor c = dbw.rawQuery(sql,null);
        if(c.moveToFirst() && c.getCount() != 0){
            int id = Integer.parseInt(c.getString(0));
            int open_app = Integer.parseInt(c.getString(1));
            int open_video = Integer.parseInt(c.getString(2));
            int open_banner_footer = Integer.parseInt(c.getString(3));
            Ads ads = new Ads(id,open_app,open_video,open_banner_footer);
            c.close();
            return ads;
        }else{
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(1);
            ads.setOpen_banner_footer(1);
            dbtemp.AddFirstAds(ads);
            c.close();
            return ads;
        }

    }

    public void DisableAds(Ads ads){
        DatabaseHelper dbtemp = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {
            }
            @Override
            public void startcopy() {
            }
            @Override
            public void copying(int percent) {

            }
        });
        // The returned handle is discarded; the call only opens the database before
        // UpdateDisableAds runs.
        dbtemp.getWritableDatabase();
        dbtemp.UpdateDisableAds(ads);
    }

}
