/*
 * Maps one row of the file_info table: an audio file's path, artist, album, title, track number,
 * genre, length, status, play count and embedded average power levels, plus a non-persisted
 * evaluation. The class implements OpenJPA's PersistenceCapable contract itself. Public getters
 * and setters go through static pcGet/pcSet helpers that tell an attached StateManager about every
 * read and write, and the runtime moves field values in and out by index through pcProvideField,
 * pcReplaceField and pcCopyField. With no state manager attached, every helper falls back to plain
 * field access, so the object also works as an ordinary bean. Static initialisers register the
 * field table with PCRegistry, and the serialization hooks set the detached state that
 * pcIsDetached later reads.
 */
package galsavio.tamjb.Persistence;

import galsavio.tamjb.Interfaces.TrackEvaluation;
import galsavio.tamjb.Interfaces.TrackStatus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * An entity whose named JPQL queries look up rows by status, artist, album and track number, or by
 * file path. findByAlbumTrackIndex needs all four named parameters bound, and countByFilePath
 * returns a count rather than entities.
 */
@Entity
@Table(name = "file_info")
@NamedQueries({
		@NamedQuery(name = "FileInfo.findByAlbumTrackIndex", 
			query = "SELECT fi FROM FileInfo fi" + 
				" WHERE fi.status=:status" +
				" AND fi.artist=:artist" + 
				" AND fi.album=:album" + 
				" AND fi.track=:track "),
		@NamedQuery(name = "FileInfo.countByFilePath", 
			query = "SELECT count(1) FROM FileInfo fi" + 
				" WHERE fi.filePath=:filePath "),
		@NamedQuery(name = "FileInfo.getByFilePath",
			query = "SELECT fi FROM FileInfo fi" +
					" WHERE fi.filePath=:filePath ")
		})
/**
 * Random selection picks the first row with the given status whose key is
 * at or above a random key.
 */
@NamedNativeQueries({
          // The status is a positional parameter, so callers bind it at index 1. If no row with
          // that status has a key at or above the computed threshold, no row comes back, even when
          // rows with lower keys match.
          @NamedNativeQuery(name = "FileInfo.getRandom",
            query = "SELECT *"
                + " FROM file_info"
                + " WHERE file_info.filekey >="
                + " ( SELECT ROUND(RANDOM() * (SELECT MAX(filekey) FROM file_info)) )"
                + "    AND status=?"
                + " LIMIT 1",
                resultClass = galsavio.tamjb.Persistence.FileInfo.class),
          @NamedNativeQuery(name = "FileInfo.incrVacuum",
              query = "PRAGMA incremental_vacuum(1)")          	
})
        
public class FileInfo implements Serializable, PersistenceCapable {
	// Fixed so that serialized streams written by one build still read in another; changing it
	// makes old streams fail to deserialize.
	private static final long serialVersionUID = -7541863436776457226L;

	// Keys come from the file_info_seq sequence one at a time (allocationSize 1), so each insert
	// takes the next sequence value rather than a preallocated block.
	@GeneratedValue(strategy = GenerationType.SEQUENCE, 
			generator = "file_info_gen")
	@SequenceGenerator(	
			sequenceName="file_info_seq", 
			name="file_info_gen", 
			allocationSize=1,
			initialValue=1)
	@Id
    @Column(nullable = false, name = "filekey")
	protected long key;
	
    // The path is the value the countByFilePath and getByFilePath queries match on.
    @Column(nullable = false, name = "file_path")
	protected String filePath;
	
    @Column(nullable = false)
	protected String artist;
	
    @Column(nullable = false)
	protected String album;
	
    @Column(nullable = false) 
	protected String title;
	
    @Column(nullable = false)
	protected int track;
	
    @Column(nullable = false)
	protected String genre;
	
    @Column(nullable = false, name = "length_seconds")
	protected int lengthInSeconds;
    
    // Stored by ordinal, so reordering or inserting TrackStatus constants changes how rows already
    // in the table are read back.
    @Enumerated(EnumType.ORDINAL)
    @Column(nullable = false)
	protected volatile
	TrackStatus status;
    
    @Column(nullable = false, name = "play_count")
	protected volatile
	int playCount; // How many times this file has been played
    
    // Embedded, so the power level values are columns of this same table, not a separate entity.
    @Embedded
	protected volatile
	AudioPowerLevels averagePower;
    
    /*
	 * This is a property that is not persisted into the database.
	 */
	@Transient
	protected volatile
	TrackEvaluation reason;
    
	// Defaults are empty strings, zero and OK rather than nulls, so an unmanaged instance never
	// hands null to the non-nullable columns. The key stays 0 until persistence assigns one.
	public FileInfo() {
		key = 0;
		filePath = "";
		artist = "";
		album = "";
		title = "";
		track = 0;
		genre = "";
		lengthInSeconds = 0;
		status = TrackStatus.OK;
		playCount = 0;
		averagePower = new AudioPowerLevels();
		reason = TrackEvaluation.ALL_GOOD;
	}

	// Stores every argument as given, including the key, so a caller can build an instance for a
	// row that already exists.
	public FileInfo(long key, String filePath, String artist, String album,
			String title, int track, String genre, int lengthInSeconds, TrackStatus status,
			int playCount, AudioPowerLevels averagePower, TrackEvaluation reason) {
		super();
		this.key = key;
		this.filePath = filePath;
		this.artist = artist;
		this.album = album;
		this.title = title;
		this.track = track;
		this.genre = genre;
		this.lengthInSeconds = lengthInSeconds;
		this.status = status;
		this.playCount = playCount;
		this.averagePower = averagePower;
		this.reason = reason;
	}

    // Reads the source's fields directly, not through the pcGet helpers, so the source's state
    // manager is not told of the reads. The power-levels reference is shared with the source, and
    // the copy starts with no state manager.
    public FileInfo(FileInfo info) {
        this.key = info.key;
        this.filePath = info.filePath;
        this.artist = info.artist;
        this.album = info.album;
        this.title = info.title;
        this.track = info.track;
        this.genre = info.genre;
        this.lengthInSeconds = info.lengthInSeconds;
        this.reason = info.reason;
        this.status = info.status;
        this.playCount = info.playCount;
        this.averagePower = info.averagePower;
    }

	// Goes through pcGetkey so a managed instance reports the access to its state manager before
	// the value is read.
	public long getKey() {
		return pcGetkey(this);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit key into an int by XOR-ing its high 32 bits into its low 32 bits. For
		// example, key 5 gives 5, and key 4294967297 (high word 1, low word 1) gives 0.
		return (int) (pcGetkey(this) >> 32 ^ pcGetkey(this));
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof FileInfo)) {
			return false;
		}
		// Equality depends on the key alone, matching hashCode, so two instances for the same row
		// compare equal even if their other fields differ.
		FileInfo other = (FileInfo) object;
		if (pcGetkey(this) != pcGetkey(other)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "galsavio.tamjb.Persistence.FileInfo[ key=" + pcGetkey(this) + " ]";
	}

	public String getFilePath() {
		return pcGetfilePath(this);
	}

	public String getArtist() {
		return pcGetartist(this);
	}

	public String getAlbum() {
		return pcGetalbum(this);
	}

	public String getTitle() {
		return pcGettitle(this);
	}

	public int getTrack() {
		return pcGettrack(this);
	}

	public String getGenre() {
		return pcGetgenre(this);
	}

	public int getLengthInSeconds() {
		return pcGetlengthInSeconds(this);
	}

	public TrackStatus getStatus() {
		return pcGetstatus(this);
	}

	public int getPlayCount() {
		return pcGetplayCount(this);
	}

	public AudioPowerLevels getAveragePower() {
		return pcGetaveragePower(this);
	}

	// Reason is transient, so it is read and written directly with no state manager involvement.
	public TrackEvaluation getReason() {
		return reason;
	}

	public void setReason(TrackEvaluation reason) {
		this.reason = reason;
	}

	// Setting through pcSetstatus lets a managed instance record the change so it is written on
	// flush; assigning the field directly would skip that.
	public void setStatus(TrackStatus status) {
		pcSetstatus(this, status);
	}

	public void setPlayCount(int playCount) {
		pcSetplayCount(this, playCount);
	}

	public void setAveragePower(AudioPowerLevels averagePower) {
		pcSetaveragePower(this, averagePower);
	}

    public int pcGetEnhancementContractVersion() {
        return 1759663;
    }

    // Never assigned, so it stays 0 and field index i maps straight to switch case i; it would
    // shift only if there were a persistent superclass.
    private static int pcInheritedFieldCount;
    // The field table is in alphabetical order, and this order sets each field's index: album 0,
    // artist 1, up to key 5 and track 10. The types and flags arrays and every switch below must
    // follow the same order.
    private static String[] pcFieldNames = new String[] { "album", "artist", "averagePower", "filePath", "genre", "key", "lengthInSeconds", "playCount", "status", "title", "track" };
    private static Class[] pcFieldTypes = null;
    // One flag per managed field, in the same order as pcFieldNames.
    private static byte[] pcFieldFlags = new byte[] { 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26 };
    private static Class pcPCSuperclass = null;
    // Null while the instance is unmanaged; every pc* helper branches on it.
    protected transient StateManager pcStateManager;
    
    // Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so the static
    // initialisers can call it without a try block.
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Class caches filled on first use by the conditional expressions in the static blocks and in
    // pcNewObjectIdInstance.
    static Class stringClass;
    static Class audioPowerLevelsClass;
    static Class trackStatusClass;

    static {
        // Must run before the PCRegistry block below, which passes this array; Java runs static
        // blocks in textual order.
        pcFieldTypes = (new Class[] {
            stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), audioPowerLevelsClass != null ? audioPowerLevelsClass : (audioPowerLevelsClass = loadClass("galsavio.tamjb.Persistence.AudioPowerLevels")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Long.TYPE, Integer.TYPE, Integer.TYPE, trackStatusClass != null ? trackStatusClass : (trackStatusClass = loadClass("galsavio.tamjb.Interfaces.TrackStatus")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE
        });
    }

    static Class fileInfoClass;

    static {
        // Registers the field table together with a prototype instance made by the no-argument
        // constructor. The registry presumably uses it for pcNewInstance calls, so that
        // constructor runs during class initialisation.
        PCRegistry.register(fileInfoClass != null ? fileInfoClass : (fileInfoClass = loadClass("galsavio.tamjb.Persistence.FileInfo")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "FileInfo", new FileInfo());
    }

    // Resets only the eleven persistent fields to null or zero, undoing the constructor defaults;
    // reason is left as it was.
    protected void pcClearFields() {
        album = null;
        artist = null;
        averagePower = null;
        filePath = null;
        genre = null;
        key = 0L;
        lengthInSeconds = 0;
        playCount = 0;
        status = null;
        title = null;
        track = 0;
    }

    // Clears fields before attaching the state manager, then copies the key from the id. The id
    // must be a LongId or the cast fails.
    public PersistenceCapable pcNewInstance(StateManager stateManager, Object objectId, boolean clearFields) {
        FileInfo fileInfo = new FileInfo();
        if(clearFields) {
            fileInfo.pcClearFields();
        }
        fileInfo.pcStateManager = stateManager;
        fileInfo.pcCopyKeyFieldsFromObjectId(objectId);
        return fileInfo;
    }

    public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clearFields) {
        FileInfo fileInfo = new FileInfo();
        if(clearFields) {
            fileInfo.pcClearFields();
        }
        fileInfo.pcStateManager = stateManager;
        return fileInfo;
    }

    // Must equal the number of entries in pcFieldNames and the number of switch cases below.
    protected static int pcGetManagedFieldCount() {
        return 11;
    }

    public void pcReplaceField(int i) {
        // For example, with no inherited fields, i = 5 gives case 5, and the key is replaced with
        // the long the state manager supplies.
        int fieldIndex = i - pcInheritedFieldCount;
        if(fieldIndex < 0)
            throw new IllegalArgumentException();
        switch(fieldIndex) {
        case 0:
            album = pcStateManager.replaceStringField(this, i);
            return;

        case 1:
            artist = pcStateManager.replaceStringField(this, i);
            return;

        case 2:
            averagePower = (AudioPowerLevels)pcStateManager.replaceObjectField(this, i);
            return;

        case 3:
            filePath = pcStateManager.replaceStringField(this, i);
            return;

        case 4:
            genre = pcStateManager.replaceStringField(this, i);
            return;

        case 5:
            key = pcStateManager.replaceLongField(this, i);
            return;

        case 6:
            lengthInSeconds = pcStateManager.replaceIntField(this, i);
            return;

        case 7:
            playCount = pcStateManager.replaceIntField(this, i);
            return;

        case 8:
            status = (TrackStatus)pcStateManager.replaceObjectField(this, i);
            return;

        case 9:
            title = pcStateManager.replaceStringField(this, i);
            return;

        case 10:
            track = pcStateManager.replaceIntField(this, i);
            return;
        }
        throw new IllegalArgumentException();
    }

    public void pcReplaceFields(int fieldIndices[]) {
        for(int i = 0; i < fieldIndices.length; i++)
            pcReplaceField(fieldIndices[i]);

    }

    // The reverse of pcReplaceField: hands the current value of field i to the state manager using
    // the typed callback for that field.
    public void pcProvideField(int i) {
        int fieldIndex = i - pcInheritedFieldCount;
        if(fieldIndex < 0)
            throw new IllegalArgumentException();
        switch(fieldIndex) {
        case 0:
            pcStateManager.providedStringField(this, i, album);
            return;

        case 1:
            pcStateManager.providedStringField(this, i, artist);
            return;

        case 2:
            pcStateManager.providedObjectField(this, i, averagePower);
            return;

        case 3:
            pcStateManager.providedStringField(this, i, filePath);
            return;

        case 4:
            pcStateManager.providedStringField(this, i, genre);
            return;

        case 5:
            pcStateManager.providedLongField(this, i, key);
            return;

        case 6:
            pcStateManager.providedIntField(this, i, lengthInSeconds);
            return;

        case 7:
            pcStateManager.providedIntField(this, i, playCount);
            return;

        case 8:
            pcStateManager.providedObjectField(this, i, status);
            return;

        case 9:
            pcStateManager.providedStringField(this, i, title);
            return;

        case 10:
            pcStateManager.providedIntField(this, i, track);
            return;
        }
        throw new IllegalArgumentException();
    }

    public void pcProvideFields(int fieldIndices[]) {
        for(int i = 0; i < fieldIndices.length; i++)
            pcProvideField(fieldIndices[i]);

    }

    // Copies raw field values from another instance without notifying any state manager; it is
    // reached through pcCopyFields, which checks that both share the same manager.
    protected void pcCopyField(FileInfo fileInfo, int i) {
        i -= pcInheritedFieldCount;
        if(i < 0)
            throw new IllegalArgumentException();
        switch(i) {
        case 0:
            album = fileInfo.album;
            return;

        case 1:
            artist = fileInfo.artist;
            return;

        case 2:
            averagePower = fileInfo.averagePower;
            return;

        case 3:
            filePath = fileInfo.filePath;
            return;

        case 4:
            genre = fileInfo.genre;
            return;

        case 5:
            key = fileInfo.key;
            return;

        case 6:
            lengthInSeconds = fileInfo.lengthInSeconds;
            return;

        case 7:
            playCount = fileInfo.playCount;
            return;

        case 8:
            status = fileInfo.status;
            return;

        case 9:
            title = fileInfo.title;
            return;

        case 10:
            track = fileInfo.track;
            return;
        }
        throw new IllegalArgumentException();
    }

    public void pcCopyFields(Object other, int fieldIndices[]) {
        FileInfo fileInfo = (FileInfo)other;
        // The shared-manager check comes before the null check, so two unmanaged instances pass it
        // and then get IllegalStateException.
        if(fileInfo.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if(pcStateManager == null) {
            throw new IllegalStateException();
        } else {
            for(int i = 0; i < fieldIndices.length; i++)
                pcCopyField(fileInfo, fieldIndices[i]);

            return;
        }
    }

    public Object pcGetGenericContext() {
        if (pcStateManager == null) {
			return null;
		} else {
			return pcStateManager.getGenericContext();
		}
    }

    public Object pcFetchObjectId() {
        if(pcStateManager == null) {
            return null;
        } else {
            Object objectId = pcStateManager.fetchObjectId();
            return objectId;
        }
    }

    public boolean pcIsDeleted() {
        if(pcStateManager == null) {
            return false;
        } else {
            boolean deleted = pcStateManager.isDeleted();
            return deleted;
        }
    }

    public boolean pcIsDirty() {
        if(pcStateManager == null) {
            return false;
        } else {
            // Gives the redefinition helper a chance to detect changes made outside the setters
            // before the dirty flag is read.
            RedefinitionHelper.dirtyCheck(pcStateManager);
            boolean dirty = pcStateManager.isDirty();
            return dirty;
        }
    }

    public boolean pcIsNew() {
        if(pcStateManager == null) {
            return false;
        } else {
            boolean isNew = pcStateManager.isNew();
            return isNew;
        }
    }

    public boolean pcIsPersistent() {
        if(pcStateManager == null) {
            return false;
        } else {
            boolean persistent = pcStateManager.isPersistent();
            return persistent;
        }
    }

    public boolean pcIsTransactional() {
        if(pcStateManager == null) {
            return false;
        } else {
            boolean transactional = pcStateManager.isTransactional();
            return transactional;
        }
    }

    public boolean pcSerializing() {
        if(pcStateManager == null) {
            return false;
        } else {
            boolean serializing = pcStateManager.serializing();
            return serializing;
        }
    }

    public void pcDirty(String s) {
        if(pcStateManager == null) {
            return;
        } else {
            pcStateManager.dirty(s);
            return;
        }
    }

    public StateManager pcGetStateManager() {
        return pcStateManager;
    }

    public Object pcGetVersion() {
        if(pcStateManager == null) {
            return null;
        } else {
            Object version = pcStateManager.getVersion();
            return version;
        }
    }

    // When a manager is already attached, the old manager decides what the replacement is, and its
    // return value becomes the new manager.
    public void pcReplaceStateManager(StateManager stateManager) {
        if(pcStateManager != null) {
            pcStateManager = pcStateManager.replaceStateManager(stateManager);
        } else {
            pcStateManager = stateManager;
        }
    }

    // Both key-to-id copy methods always throw; ids for this class are built from the key with
    // pcNewObjectIdInstance instead.
    public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object objectId) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object objectId) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object objectId) {
        LongId longId = (LongId)objectId;
        // Index 5 is the key's slot in the alphabetical field table.
        consumer.storeLongField(5+pcInheritedFieldCount, longId.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object objectId) {
        LongId longId = (LongId)objectId;
        key = longId.getId();
    }

    public Object pcNewObjectIdInstance(Object value) {
        // The value must be a String, which LongId takes as the key's text form; any other type
        // fails the cast.
        return new LongId(fileInfoClass != null ? fileInfoClass : (fileInfoClass = loadClass("galsavio.tamjb.Persistence.FileInfo")), (String)value);
    }

    public Object pcNewObjectIdInstance() {
        return new LongId(fileInfoClass != null ? fileInfoClass : (fileInfoClass = loadClass("galsavio.tamjb.Persistence.FileInfo")), key);
    }

    protected static final String pcGetalbum(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.album;
        } else {
            // Album is field 0, so its index is just the inherited count; later helpers add their
            // own index to it.
            fileInfo.pcStateManager.accessingField(pcInheritedFieldCount);
            return fileInfo.album;
        }
    }

    protected static final void pcSetalbum(FileInfo fileInfo, String album) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.album = album;
            return;
        } else {
            // The trailing 0 is passed unchanged to the state manager, and the manager, not this
            // method, stores the new value.
            fileInfo.pcStateManager.settingStringField(fileInfo, pcInheritedFieldCount, fileInfo.album, album, 0);
            return;
        }
    }

    protected static final String pcGetartist(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.artist;
        } else {
            fileInfo.pcStateManager.accessingField(1 + pcInheritedFieldCount);
            return fileInfo.artist;
        }
    }

    protected static final void pcSetartist(FileInfo fileInfo, String artist) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.artist = artist;
            return;
        } else {
            fileInfo.pcStateManager.settingStringField(fileInfo, 1 + pcInheritedFieldCount, fileInfo.artist, artist, 0);
            return;
        }
    }

    protected static final AudioPowerLevels pcGetaveragePower(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.averagePower;
        } else {
            fileInfo.pcStateManager.accessingField(2 + pcInheritedFieldCount);
            return fileInfo.averagePower;
        }
    }

    protected static final void pcSetaveragePower(FileInfo fileInfo, AudioPowerLevels averagePower) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.averagePower = averagePower;
            return;
        } else {
            fileInfo.pcStateManager.settingObjectField(fileInfo, 2 + pcInheritedFieldCount, fileInfo.averagePower, averagePower, 0);
            return;
        }
    }

    protected static final String pcGetfilePath(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.filePath;
        } else {
            fileInfo.pcStateManager.accessingField(3 + pcInheritedFieldCount);
            return fileInfo.filePath;
        }
    }

    protected static final void pcSetfilePath(FileInfo fileInfo, String filePath) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.filePath = filePath;
            return;
        } else {
            fileInfo.pcStateManager.settingStringField(fileInfo, 3 + pcInheritedFieldCount, fileInfo.filePath, filePath, 0);
            return;
        }
    }

    protected static final String pcGetgenre(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.genre;
        } else {
            fileInfo.pcStateManager.accessingField(4 + pcInheritedFieldCount);
            return fileInfo.genre;
        }
    }

    protected static final void pcSetgenre(FileInfo fileInfo, String genre) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.genre = genre;
            return;
        } else {
            fileInfo.pcStateManager.settingStringField(fileInfo, 4 + pcInheritedFieldCount, fileInfo.genre, genre, 0);
            return;
        }
    }

    // equals, hashCode, toString and getKey all read the key through here, so each call on a
    // managed instance reports an access to the key field.
    protected static final long pcGetkey(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.key;
        } else {
            fileInfo.pcStateManager.accessingField(5 + pcInheritedFieldCount);
            return fileInfo.key;
        }
    }

    protected static final void pcSetkey(FileInfo fileInfo, long key) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.key = key;
            return;
        } else {
            fileInfo.pcStateManager.settingLongField(fileInfo, 5 + pcInheritedFieldCount, fileInfo.key, key, 0);
            return;
        }
    }

    protected static final int pcGetlengthInSeconds(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.lengthInSeconds;
        } else {
            fileInfo.pcStateManager.accessingField(6 + pcInheritedFieldCount);
            return fileInfo.lengthInSeconds;
        }
    }

    protected static final void pcSetlengthInSeconds(FileInfo fileInfo, int lengthInSeconds) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.lengthInSeconds = lengthInSeconds;
            return;
        } else {
            fileInfo.pcStateManager.settingIntField(fileInfo, 6 + pcInheritedFieldCount, fileInfo.lengthInSeconds, lengthInSeconds, 0);
            return;
        }
    }

    protected static final int pcGetplayCount(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.playCount;
        } else {
            fileInfo.pcStateManager.accessingField(7 + pcInheritedFieldCount);
            return fileInfo.playCount;
        }
    }

    protected static final void pcSetplayCount(FileInfo fileInfo, int playCount) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.playCount = playCount;
            return;
        } else {
            fileInfo.pcStateManager.settingIntField(fileInfo, 7 + pcInheritedFieldCount, fileInfo.playCount, playCount, 0);
            return;
        }
    }

    protected static final TrackStatus pcGetstatus(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.status;
        } else {
            fileInfo.pcStateManager.accessingField(8 + pcInheritedFieldCount);
            return fileInfo.status;
        }
    }

    protected static final void pcSetstatus(FileInfo fileInfo, TrackStatus status) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.status = status;
            return;
        } else {
            fileInfo.pcStateManager.settingObjectField(fileInfo, 8 + pcInheritedFieldCount, fileInfo.status, status, 0);
            return;
        }
    }

    protected static final String pcGettitle(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.title;
        } else {
            fileInfo.pcStateManager.accessingField(9 + pcInheritedFieldCount);
            return fileInfo.title;
        }
    }

    protected static final void pcSettitle(FileInfo fileInfo, String title) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.title = title;
            return;
        } else {
            fileInfo.pcStateManager.settingStringField(fileInfo, 9 + pcInheritedFieldCount, fileInfo.title, title, 0);
            return;
        }
    }

    protected static final int pcGettrack(FileInfo fileInfo) {
        if(fileInfo.pcStateManager == null) {
            return fileInfo.track;
        } else {
            fileInfo.pcStateManager.accessingField(10 + pcInheritedFieldCount);
            return fileInfo.track;
        }
    }

    protected static final void pcSettrack(FileInfo fileInfo, int track) {
        if(fileInfo.pcStateManager == null) {
            fileInfo.track = track;
            return;
        } else {
            fileInfo.pcStateManager.settingIntField(fileInfo, 10 + pcInheritedFieldCount, fileInfo.track, track, 0);
            return;
        }
    }

	//////// Detachable implementation ////////

    /**
     * Key for retrieving and storing state from detached instances.
     */
    private transient Object pcDetachedState;

    // A managed instance asks its manager. Otherwise a detached state other than the DESERIALIZED
    // marker means detached, and so does a non-zero key. Everything else returns null (unknown),
    // because pcisDetachedStateDefinitive always returns false. For example, a new FileInfo() with
    // key 0 and no detached state gives null.
    public Boolean pcIsDetached() {
    if(pcStateManager != null) {
            if(pcStateManager.isDetached())
				return Boolean.TRUE;
            else
				return Boolean.FALSE;
        }
        if(pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
			return Boolean.TRUE;
        }
        // A deserialized copy of a saved row reaches this test, because readObject sets the marker
        // that the branch above skips, so its non-zero key marks it detached.
        if(key != 0L) {
			return Boolean.TRUE;
		}
        if(!pcisDetachedStateDefinitive())
 			return null;
        else
			if(pcGetDetachedState() == null)
				return Boolean.FALSE;
			else
				return null;
    }

    private boolean pcisDetachedStateDefinitive() {
			return false;
    }

    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    public void pcSetDetachedState(Object detachedState) {
        pcDetachedState = detachedState;
    }

    // Serialization implementation: ensure we get into detached state when this object gets serialized
    private void writeObject(ObjectOutputStream stream)
        throws IOException
    {
        // Asks whether the manager is serializing before writing, because defaultWriteObject skips
        // the transient state manager and detached state.
        boolean serializing = pcSerializing();
        stream.defaultWriteObject();
        if(serializing)
        {
            // Only when the manager reported serializing is the detached state cleared after the
            // fields are written.
            pcSetDetachedState(null);
        }
    }

    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        // Marks the instance as deserialized before its fields are read; pcIsDetached then ignores
        // this marker and decides from the key.
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        stream.defaultReadObject();
    }    
}
