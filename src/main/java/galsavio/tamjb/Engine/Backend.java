package galsavio.tamjb.Engine;

import app.http.AudioOutput;
import app.http.AudioType;
import app.http.VolumeControl;

import galsavio.tamjb.Interfaces.DoublePair;
import galsavio.tamjb.Interfaces.TrackEvaluation;
import galsavio.tamjb.Interfaces.TrackStatus;
import galsavio.tamjb.Persistence.AudioPowerLevels;
import galsavio.tamjb.Persistence.FileInfo;
import galsavio.tamjb.Persistence.Mood;
import galsavio.tamjb.Persistence.SongMood;
import galsavio.tamjb.Persistence.SongMoodKey;
import galsavio.tamjb.Persistence.SongSuck;
import galsavio.tamjb.Persistence.SongSuckKey;
import galsavio.tamjb.Persistence.SystemSettings;
import galsavio.tamjb.Persistence.UserInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;
import javax.sound.sampled.UnsupportedAudioFileException;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The jukebox's data: users, ratings, moods, settings and the library, kept in the database.
 */
public class Backend {
    private static final Logger log = LoggerFactory.getLogger(Backend.class);
    /**
     * Ratings run from 0 to this.
     */
    private static final int MAX_RATING = 10000;
    private final EntityManagerFactory emf;
    private final PlaybackEngine engine;
    private final Set<Long> hiddenUsers = ConcurrentHashMap.newKeySet();

    public Backend(EntityManagerFactory emf, AudioOutput output) {
        this.emf = emf;
        this.engine = new PlaybackEngine(this, output);
    }

    public PlaybackEngine getPlaybackEngine() {
        return engine;
    }

    /**
     * What status requests wait on: the queue's change count.
     */
    public PlayQueue getChangeNotifier() {
        return engine.getChangeNotifier();
    }

    /**
     * Run work in a transaction of its own; what it gives back is detached.
     */
    private <T> T inTransaction(Function<EntityManager, T> work) {
        final EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            final T result = work.apply(em);
            em.getTransaction().commit();
            return result;
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }

    private static <T> T first(TypedQuery<T> query) {
        final List<T> rows = query.setMaxResults(1).getResultList();
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---- users

    public UserInfo findUser(String name) {
        return inTransaction(em -> findUser(em, name));
    }

    private static UserInfo findUser(EntityManager em, String name) {
        return first(em.createQuery("SELECT u FROM UserInfo u WHERE u.name = :name", UserInfo.class)
                .setParameter("name", name));
    }

    /**
     * Store token on the user when the password is right.
     *
     * @return the user, or null for an unknown name or a wrong password
     */
    public UserInfo login(String name, String password, String token) {
        return inTransaction(em -> {
            final UserInfo user = findUser(em, name);
            if (user == null || !user.getPassword().equals(password)) {
                return null;
            }
            user.setToken(token);
            return user;
        });
    }

    /**
     * @return the user of that id whose last login gave token, else null
     */
    public UserInfo findUserByToken(long id, String token) {
        return inTransaction(em -> {
            final UserInfo user = em.find(UserInfo.class, id);
            return user != null && token.equals(user.getToken()) ? user : null;
        });
    }

    public List<UserInfo> getUsers() {
        return inTransaction(em -> em.createQuery("SELECT u FROM UserInfo u ORDER BY u.id", UserInfo.class).getResultList());
    }

    /**
     * Store a new user, or change the password and role of the one of that name.
     */
    public UserInfo storeUser(String name, String password, UserInfo.Role role) {
        return inTransaction(em -> {
            UserInfo user = findUser(em, name);
            if (user == null) {
                user = new UserInfo(name, password, role);
                em.persist(user);
            } else {
                user.setPassword(password);
                user.setRole(role);
            }
            return user;
        });
    }

    public void hideUser(long id) {
        hiddenUsers.add(id);
    }

    public void unhideUser(long id) {
        hiddenUsers.remove(id);
    }

    public boolean isUserHidden(long id) {
        return hiddenUsers.contains(id);
    }

    /**
     * @return true while an administrator who has logged in is not hidden
     */
    public boolean isCatIn() {
        final List<Long> cats = inTransaction(em -> em.createQuery(
                "SELECT u.id FROM UserInfo u WHERE u.role = :role AND u.token IS NOT NULL", Long.class)
                .setParameter("role", UserInfo.Role.CAT).getResultList());
        return cats.stream().anyMatch(id -> !hiddenUsers.contains(id));
    }

    // ---- ratings

    /**
     * @return first: the user's suck value for the track; second: the user's mood value for it in
     * that mood; each its default when the user has not rated it
     */
    public DoublePair getRatings(long userId, long moodId, long fileKey) {
        return inTransaction(em -> new DoublePair(suckValue(em, userId, fileKey), moodValue(em, userId, moodId, fileKey)));
    }

    private static int suckValue(EntityManager em, long userId, long fileKey) {
        final SongSuck suck = first(em.createQuery(
                "SELECT s FROM SongSuck s WHERE s.key.trackRef = :track AND s.key.userId = :user", SongSuck.class)
                .setParameter("track", fileKey).setParameter("user", userId));
        return suck == null ? SongSuck.DefaultSuckValue : suck.getValue();
    }

    private static int moodValue(EntityManager em, long userId, long moodId, long fileKey) {
        final SongMood mood = first(em.createQuery(
                "SELECT m FROM SongMood m WHERE m.key.trackRef = :track AND m.key.moodId = :mood AND m.key.userId = :user",
                SongMood.class)
                .setParameter("track", fileKey).setParameter("mood", moodId).setParameter("user", userId));
        return mood == null ? SongMood.DefaultMoodValue : mood.getValue();
    }

    /**
     * Half the distance from value to target, rounded toward the target.
     */
    static int halfway(int value, int target) {
        return target - (target - value) / 2;
    }

    private void setSuck(long userId, long fileKey, Function<Integer, Integer> change, boolean nowPlaying) {
        inTransaction(em -> em.merge(new SongSuck(new SongSuckKey(fileKey, userId), change.apply(suckValue(em, userId, fileKey)))));
        if (nowPlaying) {
            engine.getChangeNotifier().changed();
        }
    }

    private void setMoodValue(long userId, long moodId, long fileKey, int target, boolean nowPlaying) {
        inTransaction(em -> em.merge(new SongMood(new SongMoodKey(fileKey, moodId, userId),
                halfway(moodValue(em, userId, moodId, fileKey), target))));
        if (nowPlaying) {
            engine.getChangeNotifier().changed();
        }
    }

    public void suckMore(long userId, long fileKey, boolean nowPlaying) {
        setSuck(userId, fileKey, value -> halfway(value, MAX_RATING), nowPlaying);
    }

    public void suckLess(long userId, long fileKey) {
        setSuck(userId, fileKey, value -> halfway(value, 0), false);
    }

    /**
     * The track sucks all the way; when it is playing now, playback leaves it.
     */
    public void megaSuck(long userId, long fileKey, boolean nowPlaying) {
        setSuck(userId, fileKey, value -> MAX_RATING, nowPlaying);
        if (nowPlaying) {
            engine.leaveTrack();
        }
    }

    public void moodYes(long userId, long moodId, long fileKey, boolean nowPlaying) {
        setMoodValue(userId, moodId, fileKey, MAX_RATING, nowPlaying);
    }

    public void moodNo(long userId, long moodId, long fileKey, boolean nowPlaying) {
        setMoodValue(userId, moodId, fileKey, 0, nowPlaying);
    }

    // ---- moods

    public List<Mood> getMoods() {
        return inTransaction(em -> em.createQuery("SELECT m FROM Mood m ORDER BY m.id", Mood.class).getResultList());
    }

    public Mood addMood(String name) {
        return inTransaction(em -> {
            final Mood mood = new Mood(name, 0);
            em.persist(mood);
            return mood;
        });
    }

    /**
     * The stored mood with the lowest id; one made by Mood() is stored when there is none.
     */
    Mood getFirstMood() {
        return inTransaction(em -> {
            Mood mood = first(em.createQuery("SELECT m FROM Mood m ORDER BY m.id", Mood.class));
            if (mood == null) {
                mood = new Mood();
                em.persist(mood);
            }
            return mood;
        });
    }

    /**
     * Make the stored mood of that id the current one; only the administrator may.
     */
    public void setMood(long userId, long moodId) throws AccessDeniedException {
        final UserInfo user = inTransaction(em -> em.find(UserInfo.class, userId));
        if (user == null || user.getRole() != UserInfo.Role.CAT) {
            throw new AccessDeniedException("only the administrator sets the mood");
        }
        final Mood mood = inTransaction(em -> em.find(Mood.class, moodId));
        if (mood == null) {
            throw new IllegalArgumentException("no mood " + moodId);
        }
        engine.setMood(mood);
    }

    // ---- settings

    /**
     * The stored settings; stored with their defaults when there are none.
     */
    public SystemSettings getSettings() {
        return inTransaction(em -> {
            SystemSettings settings = em.find(SystemSettings.class, 1L);
            if (settings == null) {
                settings = new SystemSettings();
                em.persist(settings);
            }
            // Makes the compression settings when they are missing; the cascade stores them.
            settings.getCompressionSettings();
            return settings;
        });
    }

    /**
     * Store the settings; a new mp3Root is scanned for the library.
     */
    public SystemSettings storeSettings(SystemSettings settings) {
        final String oldRoot = getSettings().getMp3Root();
        final SystemSettings stored = inTransaction(em -> em.merge(settings));
        if (!oldRoot.equals(stored.getMp3Root())) {
            scanLibrary();
        } else {
            engine.refill();
        }
        return stored;
    }

    // ---- library

    /**
     * Store each MP3 and AAC file under the settings' mp3Root that the library does not hold yet.
     */
    @SneakyThrows
    public void scanLibrary() {
        final Path root = Paths.get(getSettings().getMp3Root());
        if (!Files.isDirectory(root)) {
            log.warn("mp3Root {} is not a folder", root);
        } else {
            final List<Path> found;
            try (Stream<Path> paths = Files.walk(root)) {
                found = paths.filter(Files::isRegularFile)
                        .filter(p -> VolumeControl.detectType(p.toString()) != AudioType.OTHER)
                        .collect(Collectors.toList());
            }
            found.forEach(this::addFile);
        }
        engine.refill();
    }

    private void addFile(Path path) {
        final String filePath = path.toAbsolutePath().toString();
        final long known = inTransaction(em -> em.createNamedQuery("FileInfo.countByFilePath", Long.class)
                .setParameter("filePath", filePath).getSingleResult());
        if (known > 0) {
            return;
        }
        final Map<String, Object> tags;
        try {
            tags = TrackDecoder.format(new File(filePath)).properties();
        } catch (IOException | UnsupportedAudioFileException e) {
            log.warn("Cannot read {}: {}", filePath, e.toString());
            return;
        }
        String title = tag(tags, "title", "mp4.title");
        if (title.isEmpty()) {
            title = path.getFileName().toString();
        }
        final Object duration = tags.get("duration");
        final int seconds = duration instanceof Long ? (int) ((Long) duration / 1000000) : 0;
        final String track = tag(tags, "mp3.id3tag.track", "mp4.tracknumber").replaceAll("^(\\d*).*", "$1");
        final FileInfo fi = new FileInfo(0, filePath, tag(tags, "author"), tag(tags, "album", "mp4.album"), title,
                track.isEmpty() ? 0 : Integer.parseInt(track), tag(tags, "mp3.id3tag.genre", "mp4.genre"), seconds,
                TrackStatus.OK, 0, new AudioPowerLevels(), TrackEvaluation.ALL_GOOD);
        inTransaction(em -> {
            em.persist(fi);
            return null;
        });
        log.info("Stored {}", filePath);
    }

    /**
     * The first of the named tags that is set: MP3 files name them one way, M4A files another.
     */
    private static String tag(Map<String, Object> tags, String... names) {
        for (String name : names) {
            if (tags.get(name) != null) {
                return tags.get(name).toString().trim();
            }
        }
        return "";
    }

    /**
     * A random track with status OK, or null when the library has none.
     */
    FileInfo pickRandomTrack() {
        return inTransaction(em -> {
            while (true) {
                @SuppressWarnings("unchecked")
                final List<FileInfo> rows = em.createNamedQuery("FileInfo.getRandom")
                        .setParameter(1, TrackStatus.OK.getValue()).getResultList();
                if (!rows.isEmpty()) {
                    return rows.get(0);
                }
                // The random key can lie past the last OK track: try again while there is one.
                final long ok = em.createQuery("SELECT COUNT(f) FROM FileInfo f WHERE f.status = :status", Long.class)
                        .setParameter("status", TrackStatus.OK).getSingleResult();
                if (ok == 0) {
                    return null;
                }
            }
        });
    }

    /**
     * Add one to the track's play count, stored and in the queue's copy.
     */
    void countPlay(FileInfo track) {
        inTransaction(em -> {
            final FileInfo stored = em.find(FileInfo.class, track.getKey());
            if (stored != null) {
                stored.setPlayCount(stored.getPlayCount() + 1);
                track.setPlayCount(stored.getPlayCount());
            }
            return null;
        });
    }

    /**
     * The track's file cannot be opened: store it as MISSING, in the queue's copy too.
     */
    void markMissing(FileInfo track) {
        inTransaction(em -> {
            final FileInfo stored = em.find(FileInfo.class, track.getKey());
            if (stored != null) {
                stored.setStatus(TrackStatus.MISSING);
            }
            return null;
        });
        track.setStatus(TrackStatus.MISSING);
    }
}
