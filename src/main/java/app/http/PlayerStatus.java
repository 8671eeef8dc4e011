/*
 * Collects, for JSON export, a snapshot of the play queue's change count and playing file, the
 * current mood, cat presence and a user's ratings of the playing track. makeAnonStatus builds it
 * for a guest under a NOBODY-role session, while makeStatus uses the given session to add hidden
 * state and per-user ratings. Both read the queue and mood from the backend's playback engine at
 * call time.
 */
package app.http;

import galsavio.tamjb.Engine.Backend;
import galsavio.tamjb.Engine.PlayQueue;
import galsavio.tamjb.Interfaces.DoublePair;
import galsavio.tamjb.Persistence.FileInfo;
import galsavio.tamjb.Persistence.Mood;
import galsavio.tamjb.Persistence.UserInfo;

/**
 * Bundle of many status items for the player.
 */
public final class PlayerStatus {
    public int changeCount;
    public UserSession loginInfo;
    public boolean isCatIn;
    public boolean amIHidden;
    public long moodId;
    public String moodName;
    public FileInfo nowPlaying;
    public int suckPercent;
    public int moodPercent;
    public long avgPlayCount;

    public PlayerStatus(int changeCount, UserSession login) {
        this.changeCount = changeCount;
        this.nowPlaying = null;
        this.loginInfo = login;
        this.isCatIn = false;
        this.amIHidden = false;
        this.moodId = 0;
        this.moodName = null;
        // These defaults of 100 suck and 0 mood remain when makeStatus finds nothing playing.
        this.suckPercent = 100;
        this.moodPercent = 0;
        this.avgPlayCount = 0;
    }

    /**
     * Generate status for non-logged in users.
     */
    public static PlayerStatus makeAnonStatus(Backend backend) {
        PlayQueue queue = backend.getPlaybackEngine().getQueue();
        PlayerStatus rval = new PlayerStatus(queue.changeCount, new UserSession(UserInfo.Guest.getId(), "", UserInfo.Role.NOBODY, ""));
        rval.nowPlaying = queue.getNowPlaying();
        rval.isCatIn = backend.isCatIn();
        rval.amIHidden = false;
        rval.avgPlayCount = queue.avgPlayCount;
        Mood mood = backend.getPlaybackEngine().getMood();
        rval.moodId = mood.getId();
        rval.moodName = mood.getName();
        // Guests get fixed percentages of 0 suck and 100 mood instead of looked-up ratings.
        rval.suckPercent = 0;
        rval.moodPercent = 100;
        return rval;
    }

    public static PlayerStatus makeStatus(Backend backend, UserSession user) {
        PlayQueue queue = backend.getPlaybackEngine().getQueue();
        PlayerStatus rval = new PlayerStatus(queue.changeCount, user);
        rval.nowPlaying = queue.getNowPlaying();
        rval.isCatIn = backend.isCatIn();
        rval.amIHidden = backend.isUserHidden(user.id);
        rval.avgPlayCount = queue.avgPlayCount;
        Mood mood = backend.getPlaybackEngine().getMood();
        rval.moodId = mood.getId();
        rval.moodName = mood.getName();
        if (rval.nowPlaying != null) {
            DoublePair ratings = backend.getRatings(user.id, mood.getId(), rval.nowPlaying.getKey());
            // Ratings are divided by 100 and truncated, so 5432.0 becomes 54.
            rval.suckPercent = (int) (ratings.first / 100);
            rval.moodPercent = (int) (ratings.second / 100);
        }
        return rval;
    }
}
