/*
 * A JPA entity mapped to the "settings" table that holds the program's configuration values: the
 * music root path, album segment weighting, metadata file name, queue size, attenuation values,
 * contributor timeout, finished-playing limit, streaming URL and a linked CompressionSettings
 * entity. It implements OpenJPA's PersistenceCapable contract inside the class. Each public getter
 * goes through a static pcGet helper that tells an attached StateManager about the read, and each
 * pcSet helper hands the write to that manager, which writes back through pcReplaceField. Fields
 * are numbered 0 to 11 in alphabetical order, and pcFieldNames, pcFieldTypes, pcFieldFlags, every
 * switch and every pcGet/pcSet offset depend on that order. No public setter exists, so values
 * change only through the constructors, the lazy compression default or state manager callbacks.
 */
package galsavio.tamjb.Persistence;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * Implements Serializable so detached copies can be written out; the transient state manager and
 * detached-state fields are not part of that stream.
 */
@Entity
@Table(name="settings")
public class SystemSettings implements Serializable, PersistenceCapable
{
    /**
     * Field initializers run before this body, so a new instance already has weight 8, max length
     * 21, queue size 40, threshold 0.8, multiplier 30.0, timeout 300000, finished limit 20 and a
     * fresh CompressionSettings. The body then adds id 1 and root "/mp3". No state manager is
     * attached yet, so both pcSet calls write the fields directly.
     */
    public SystemSettings() {
        pcSetid(this, 1L);
        pcSetmp3Root(this, "/mp3");
    }

    /**
     * Applies the same defaults as the no-argument constructor, including id 1; only mp3Root is
     * taken from the caller.
     */
    public SystemSettings(
        int id, String mp3Root)
    {
        pcSetid(this, 1L);
        pcSetmp3Root(this, mp3Root);
    }


    /**
     * Equality is by reference. A different instance always compares false, even if it holds the
     * same id.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof SystemSettings))
            return false;

        if (this == other)
            return true;

        return false;
    }

    public long getId()
    {
        return pcGetid(this);
    }



    public String getMp3Root()
    {
        return pcGetmp3Root(this);
    }

    /**
     * Get weight applied to album identification segments.
     */
    public int getAlbumSegmentWeight()
    {
        return pcGetalbumSegmentWeight(this);
    }

    /**
     * Get max. allowed segment length.
     */
    public int getAlbumSegmentMaxlen()
    {
        return pcGetalbumSegmentMaxlen(this);
    }

    /**
     * Return file name of the optional album metadata file.
     */
    public String getMetadataFileName()
    {
        return pcGetmetadataFileName(this);
    }



    /**
     * Desired queue size.
     */
    public int getDesiredQueueSize()
    {
        return pcGetdesiredQueueSize(this);
    }

    /**
     * Compression settings, created on demand when missing.
     */
    public CompressionSettings getCompressionSettings()
    {
        // If the reference is null, for example after pcClearFields or a load that left it empty,
        // a default CompressionSettings is created. That write goes through pcSetcompression, so a
        // managed instance reports it to its state manager rather than assigning the field
        // silently.
        if (null == pcGetcompression(this))
            pcSetcompression(this, new CompressionSettings());
        return pcGetcompression(this);
    }

    /**
     * Attenuation threshold.
     */
    public double getAttenuationThreshold()
    {
        return pcGetattenuationThreshold(this);
    }

    /**
     * Attenuation multiplier.
     */
    public double getAttenuationMultiplier()
    {
        return pcGetattenuationMultiplier(this);
    }

    /**
     * Contributor timeout.
     */
    public int getContributorTimeout()
    {
        return pcGetcontributorTimeout(this);
    }

    /**
     * Maximum number of finished-playing entries kept.
     */
    public int getMaxFinishedPlaying()
    {
        return pcGetmaxFinishedPlaying(this);
    }

    /**
     * Streaming server URL.
     */
    public String getStreamingServerUrl()
    {
        return pcGetstreamingServerUrl(this);
    }

    /**
     * The mapping is eager and cascades all operations, so the compression row is loaded,
     * persisted and removed together with this settings row.
     */
    @ManyToOne(fetch=FetchType.EAGER, optional=true, cascade=CascadeType.ALL)
      @JoinColumn(name="compression", nullable=false)
    private volatile CompressionSettings compression = new CompressionSettings();

    /**
     * Primary key. Object ids for this class are LongId values built from it.
     */
    @Id private volatile long id ;

    private volatile String mp3Root ;

    private volatile int albumSegmentWeight = 8;

    private volatile int albumSegmentMaxlen = 21;

    private volatile String metadataFileName = "";

    private volatile int desiredQueueSize = 40;

    private volatile double attenuationThreshold = 0.8;

    private volatile double attenuationMultiplier = 30.0;

    private volatile int contributorTimeout = 300000;

    private volatile int maxFinishedPlaying = 20;

    private volatile String streamingServerUrl = "";

    /**
     * These Class fields cache lookups made through classForName; each is filled on first use by
     * the conditional expressions below.
     */
    static Class compressionSettingsClass;

    static Class stringClass;

    static Class systemSettingsClass;
    
    /**
     * Offset between the absolute field numbers the state manager uses and the local indexes 0 to
     * 11. It is zero because no persistent superclass is registered, so each field number equals
     * its index.
     */
    private static int pcInheritedFieldCount = 0;
    
    /**
     * This list is ordered alphabetically, and position i must match pcFieldTypes[i],
     * pcFieldFlags[i] and case i in every switch. Inserting a field means renumbering all of them
     * together.
     */
    private static String[] pcFieldNames = new String[] {
        "albumSegmentMaxlen", 
        "albumSegmentWeight", 
        "attenuationMultiplier", 
        "attenuationThreshold", 
        "compression", 
        "contributorTimeout", 
        "desiredQueueSize", 
        "id", 
        "maxFinishedPlaying", 
        "metadataFileName", 
        "mp3Root", 
        "streamingServerUrl",  };
    
    /**
     * The types parallel pcFieldNames. The three String entries share one cached lookup: the first
     * fills stringClass and the next two reuse it.
     */
    private static Class[] pcFieldTypes = new Class[] {
            Integer.TYPE, // int.class
            Integer.TYPE, // int.class
            Double.TYPE, // double.class
            Double.TYPE, // double.class
            (compressionSettingsClass != null ? compressionSettingsClass
                : (compressionSettingsClass = 
                    SystemSettings.classForName("galsavio.tamjb.Persistence.CompressionSettings"))),
            Integer.TYPE, // int.class
            Integer.TYPE, // int.class
            Long.TYPE, // long.class
            Integer.TYPE, // int.class
            (stringClass != null ? stringClass
                : (stringClass = 
                    SystemSettings.classForName("java.lang.String"))),
            (stringClass != null ? stringClass
                : (stringClass = 
                    SystemSettings.classForName("java.lang.String"))),
            (stringClass != null ? stringClass
                : (stringClass = 
                    SystemSettings.classForName("java.lang.String"))),
    };
    
    private static byte[] pcFieldFlags = new byte[] {
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
            (byte)26,
    };
    
    /**
     * Null because SystemSettings has no persistent superclass.
     */
    private static Class pcPCSuperclass = null;
    
    /**
     * Registers the field metadata and a template instance with PCRegistry when the class loads.
     * This block must stay below the static arrays, because static initializers run in text order
     * and the arrays would still be null here otherwise. Building the template runs the
     * no-argument constructor during class initialization.
     */
    static 
    {
        PCRegistry.register(
            (systemSettingsClass != null ? systemSettingsClass
                : (systemSettingsClass = 
                    SystemSettings.classForName("galsavio.tamjb.Persistence.SystemSettings"))),
            pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, 
            "SystemSettings", new SystemSettings());
    }
    
    /**
     * This field is transient, so serialization leaves it out. A deserialized copy starts
     * unmanaged and uses the direct-field branches of the helpers.
     */
    protected transient StateManager pcStateManager;

    
    public int pcGetEnhancementContractVersion()
    {
        return 1759663;
    }
    
    /**
     * A missing class is rethrown as NoClassDefFoundError. Because of that, a failed lookup in a
     * static initializer stops the class from loading instead of leaving a null type registered.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    /**
     * Resets every managed field to its Java default: zero, 0.0 or null. This undoes both the
     * field initializers and the constructor's id and root.
     */
    protected void pcClearFields()
    {
        this.albumSegmentMaxlen = 0;
        this.albumSegmentWeight = 0;
        this.attenuationMultiplier = 0.0;
        this.attenuationThreshold = 0.0;
        this.compression = null;
        this.contributorTimeout = 0;
        this.desiredQueueSize = 0;
        this.id = 0;
        this.maxFinishedPlaying = 0;
        this.metadataFileName = null;
        this.mp3Root = null;
        this.streamingServerUrl = null;
    }
    
    /**
     * The constructor runs first, so defaults are set before the optional clear. The key is copied
     * from the object id last, after any clear, so the id survives even when clear is true.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid,
        boolean clear)
    {
        SystemSettings result = new SystemSettings();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        // Expects a LongId; any other id type fails the cast in pcCopyKeyFieldsFromObjectId.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }
    
    /**
     * Same as the overload above, but leaves the key at 1 or at 0 depending on clear, because no
     * object id is given.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear)
    {
        SystemSettings result = new SystemSettings();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }
    
    /**
     * This count must equal the length of pcFieldNames and the number of cases in the switches.
     */
    protected static int pcGetManagedFieldCount()
    {
        return 12;
    }
    
    /**
     * Pulls a new value for one field from the state manager and stores it directly, without going
     * through the pcSet helpers. Example: field 7 gives index 7, so replaceLongField supplies the
     * id.
     */
    public void pcReplaceField(int field)
    {
        int index = field-pcInheritedFieldCount;
        if (index < 0)
            throw new IllegalArgumentException();
        
        switch (index)
        {
            case 0:
                this.albumSegmentMaxlen = pcStateManager
                    .replaceIntField(this, field);
                return;
            case 1:
                this.albumSegmentWeight = pcStateManager
                    .replaceIntField(this, field);
                return;
            case 2:
                this.attenuationMultiplier = pcStateManager
                    .replaceDoubleField(this, field);
                return;
            case 3:
                this.attenuationThreshold = pcStateManager
                    .replaceDoubleField(this, field);
                return;
            case 4:
                this.compression = (CompressionSettings)pcStateManager
                    .replaceObjectField(this, field);
                return;
            case 5:
                this.contributorTimeout = pcStateManager.replaceIntField(
                    this, field);
                return;
            case 6:
                this.desiredQueueSize = pcStateManager.replaceIntField(
                    this, field);
                return;
            case 7:
                this.id = pcStateManager.replaceLongField(this, field);
                return;
            case 8:
                this.maxFinishedPlaying = pcStateManager
                    .replaceIntField(this, field);
                return;
            case 9:
                this.metadataFileName = pcStateManager
                    .replaceStringField(this, field);
                return;
            case 10:
                this.mp3Root = pcStateManager.replaceStringField(
                    this, field);
                return;
            case 11:
                this.streamingServerUrl = pcStateManager
                    .replaceStringField(this, field);
                return;
        }
        // Reached for an index above 11. For example, field 12 matches no case and throws, just as
        // a negative index does earlier.
        throw new IllegalArgumentException();
    }
    
    /**
     * Fields are handled one at a time in array order. An invalid number throws after the earlier
     * entries have already been replaced.
     */
    public void pcReplaceFields(int[] fields)
    {
        for(int i=0; i< fields.length; ++i)
            pcReplaceField(fields[i]);
    }
    
    /**
     * The reverse of pcReplaceField: it hands the current raw value of one field to the state
     * manager. It reads the field directly, so it does not trigger accessingField.
     */
    public void pcProvideField(int field)
    {
        int index = field-pcInheritedFieldCount;
        if (index < 0)
            throw new IllegalArgumentException();
        
        switch (index)
        {
            case 0:
                pcStateManager
                    .providedIntField(this, field, this.albumSegmentMaxlen);
                return;
            case 1:
                pcStateManager
                    .providedIntField(this, field, this.albumSegmentWeight);
                return;
            case 2:
                pcStateManager.providedDoubleField(this, field,
                    this.attenuationMultiplier);
                return;
            case 3:
                pcStateManager.providedDoubleField(this, field,
                    this.attenuationThreshold);
                return;
            case 4:
                pcStateManager.providedObjectField(this, field,
                    this.compression);
                return;
            case 5:
                pcStateManager.providedIntField(this, field,
                    this.contributorTimeout);
                return;
            case 6:
                pcStateManager
                    .providedIntField(this, field, this.desiredQueueSize);
                return;
            case 7:
                pcStateManager.providedLongField(this, field, this.id);
                return;
            case 8:
                pcStateManager.providedIntField(this, field,
                    this.maxFinishedPlaying);
                return;
            case 9:
                pcStateManager.providedStringField(this, field,
                    this.metadataFileName);
                return;
            case 10:
                pcStateManager.providedStringField(this, field,
                    this.mp3Root);
                return;
            case 11:
                pcStateManager.providedStringField(this, field,
                    this.streamingServerUrl);
                return;
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Each field number is passed to pcProvideField in order, and the first invalid one throws.
     */
    public void pcProvideFields(int[] fields)
    {
        for(int i=0; i< fields.length; ++i)
            pcProvideField(fields[i]);
    }
    
    /**
     * Copies raw values from another instance by index. For compression only the reference is
     * copied, so both instances then share the same CompressionSettings object.
     */
    protected void pcCopyField(SystemSettings other, int field)
    {
        int index = field-pcInheritedFieldCount;
        if (index < 0)
            throw new IllegalArgumentException();
        
        switch (index)
        {
            case 0:
                this.albumSegmentMaxlen = 
                    other.albumSegmentMaxlen;
                return;
            case 1:
                this.albumSegmentWeight = 
                    other.albumSegmentWeight;
                return;
            case 2:
                this.attenuationMultiplier = 
                    other.attenuationMultiplier;
                return;
            case 3:
                this.attenuationThreshold = 
                    other.attenuationThreshold;
                return;
            case 4:
                this.compression = other.compression;
                return;
            case 5:
                this.contributorTimeout = 
                    other.contributorTimeout;
                return;
            case 6:
                this.desiredQueueSize = other.desiredQueueSize;
                return;
            case 7:
                this.id = other.id;
                return;
            case 8:
                this.maxFinishedPlaying = 
                    other.maxFinishedPlaying;
                return;
            case 9:
                this.metadataFileName = other.metadataFileName;
                return;
            case 10:
                this.mp3Root = other.mp3Root;
                return;
            case 11:
                this.streamingServerUrl = 
                    other.streamingServerUrl;
                return;
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Both instances must be attached to the same non-null state manager. A mismatch throws
     * IllegalArgumentException before the null check, so two unmanaged instances reach the
     * IllegalStateException instead.
     */
    public void pcCopyFields(Object other, int[] fields)
    {
        SystemSettings o = (SystemSettings)other;
        if (o.pcStateManager != this.pcStateManager)
            throw new IllegalArgumentException();
        if (this.pcStateManager == null)
            throw new IllegalStateException();
        
        for (int i = 0; i < fields.length; ++i)
            pcCopyField(o, fields[i]);
    }
    
    /**
     * Each status query below returns null or false when no state manager is attached, so
     * unmanaged instances report as not new, not dirty and not persistent.
     */
    public Object pcGetGenericContext()
    {
        return (pcStateManager == null) ? null : pcStateManager.getGenericContext();
    }
    
    public Object pcFetchObjectId()
    {
        return (pcStateManager == null) ? null : pcStateManager.fetchObjectId();
    }
    
    public boolean pcIsDeleted()
    {
        return (pcStateManager == null) ? false : pcStateManager.isDeleted();
    }
    
    public boolean pcIsDirty()
    {
        if (pcStateManager == null)
            return false;
        else
        {
            StateManager sm = pcStateManager;
            // OpenJPA's RedefinitionHelper.dirtyCheck is run before isDirty is asked, so the
            // returned flag reflects a fresh check of the instance.
            RedefinitionHelper.dirtyCheck(sm);
            return sm.isDirty();
        }
    }
    
    public boolean pcIsNew()
    {
        return (pcStateManager == null) ? false : pcStateManager.isNew();
    }
    
    public boolean pcIsPersistent()
    {
        return (pcStateManager == null) ? false : pcStateManager.isPersistent();
    }
    
    public boolean pcIsTransactional()
    {
        return (pcStateManager == null) ? false : pcStateManager
            .isTransactional();
    }
    
    public boolean pcSerializing()
    {
        return (pcStateManager == null) ? false : pcStateManager.serializing();
    }
    
    /**
     * Unmanaged instances ignore dirty marks because there is nothing tracking them.
     */
    public void pcDirty(String fieldName)
    {
        if (pcStateManager == null)
            return;
        pcStateManager.dirty(fieldName);
    }
    
    public StateManager pcGetStateManager()
    {
        return pcStateManager;
    }
    
    public Object pcGetVersion()
    {
        return (pcStateManager == null) ? null : pcStateManager.getVersion();
    }
    
    /**
     * When a manager is already attached, that manager decides what replaces it, and its return
     * value is stored. Only an unmanaged instance takes sm directly.
     */
    public void pcReplaceStateManager(StateManager sm)
    {
        if (pcStateManager != null)
            pcStateManager = pcStateManager.replaceStateManager(sm);
        else
            pcStateManager = sm;
    }
    
    /**
     * Both overloads always throw InternalException. Key values travel only from an object id into
     * the instance, never the other way.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid)
    {
        throw new InternalException();
    }
    
    public void pcCopyKeyFieldsToObjectId(Object oid)
    {
        throw new InternalException();
    }
    
    /**
     * Feeds the id's long value to the consumer as field 7 (7 plus an offset of 0), which is the
     * "id" entry in pcFieldNames.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid)
    {
        LongId id = (LongId)oid;
        fc.storeLongField(7 + pcInheritedFieldCount, id.getId());
        return;
    }
    
    /**
     * Writes the key straight into the field, bypassing the state manager. pcNewInstance relies on
     * this while the new object is being set up.
     */
    public void pcCopyKeyFieldsFromObjectId(Object oid)
    {
        LongId id = (LongId)oid;
        this.id = id.getId();
        return;
    }
    
    /**
     * Builds a LongId from a string form of the key. Any argument that is not a String fails the
     * cast.
     */
    public Object pcNewObjectIdInstance(Object oid)
    {
        return new LongId((systemSettingsClass != null
            ? systemSettingsClass
            : (systemSettingsClass = 
                SystemSettings.classForName("galsavio.tamjb.Persistence.SystemSettings"))),
        (String)oid);
    }
    
    /**
     * Builds the id from the current id field, for example 1 for an instance made by either
     * constructor.
     */
    public Object pcNewObjectIdInstance()
    {
        return new LongId((systemSettingsClass != null
            ? systemSettingsClass
            : (systemSettingsClass = 
                SystemSettings.classForName("galsavio.tamjb.Persistence.SystemSettings"))),
        this.id);
    }
    
    /**
     * All pcGet helpers follow this pattern. Without a manager the field is read directly; with
     * one, accessingField is called first so the manager can load or track the field before it is
     * read. Here the field number is 0 plus 0, which is albumSegmentMaxlen.
     */
    private static final int pcGetalbumSegmentMaxlen(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.albumSegmentMaxlen;
        int field = pcInheritedFieldCount + 0;
        inst.pcStateManager.accessingField(field);
        return inst.albumSegmentMaxlen;
    }
    
    /**
     * All pcSet helpers follow this pattern. Without a manager the value is assigned directly;
     * with one, the old and new values go to the manager and this method assigns nothing. The
     * manager then stores the value through pcReplaceField, which is how it records the change.
     */
    private static final void pcSetalbumSegmentMaxlen(SystemSettings inst, int value)
    {
        if (inst.pcStateManager == null)
        {
            inst.albumSegmentMaxlen = value;
            return;
        }
        inst.pcStateManager.settingIntField(inst, pcInheritedFieldCount + 0,
            inst.albumSegmentMaxlen, value, 0);
    }
    
    private static final int pcGetalbumSegmentWeight(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.albumSegmentWeight;
        int field = pcInheritedFieldCount + 1;
        inst.pcStateManager.accessingField(field);
        return inst.albumSegmentWeight;
    }
    
    private static final void pcSetalbumSegmentWeight(SystemSettings inst, int value)
    {
        if (inst.pcStateManager == null)
        {
            inst.albumSegmentWeight = value;
            return;
        }
        inst.pcStateManager.settingIntField(inst, pcInheritedFieldCount + 1,
            inst.albumSegmentWeight, value, 0);
    }
    
    private static final double pcGetattenuationMultiplier(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.attenuationMultiplier;
        int field = pcInheritedFieldCount + 2;
        inst.pcStateManager.accessingField(field);
        return inst.attenuationMultiplier;
    }
    
    private static final void pcSetattenuationMultiplier(SystemSettings inst, double value)
    {
        if (inst.pcStateManager == null)
        {
            inst.attenuationMultiplier = value;
            return;
        }
        inst.pcStateManager.settingDoubleField(inst, pcInheritedFieldCount + 2,
            inst.attenuationMultiplier, value, 0);
    }
    
    private static final double pcGetattenuationThreshold(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.attenuationThreshold;
        int field = pcInheritedFieldCount + 3;
        inst.pcStateManager.accessingField(field);
        return inst.attenuationThreshold;
    }
    
    private static final void pcSetattenuationThreshold(SystemSettings inst, double value)
    {
        if (inst.pcStateManager == null)
        {
            inst.attenuationThreshold = value;
            return;
        }
        inst.pcStateManager.settingDoubleField(inst, pcInheritedFieldCount + 3,
            inst.attenuationThreshold, value, 0);
    }
    
    /**
     * Field number 4. getCompressionSettings calls this twice, before and after a possible lazy
     * creation.
     */
    private static final CompressionSettings pcGetcompression(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.compression;
        int field = pcInheritedFieldCount + 4;
        inst.pcStateManager.accessingField(field);
        return inst.compression;
    }
    
    /**
     * Used by getCompressionSettings to install a default object. On a managed instance the new
     * reference becomes visible only after the manager writes it back.
     */
    private static final void pcSetcompression(SystemSettings inst, CompressionSettings value)
    {
        if (inst.pcStateManager == null)
        {
            inst.compression = value;
            return;
        }
        inst.pcStateManager.settingObjectField(inst, pcInheritedFieldCount + 4,
            inst.compression, value, 0);
    }
    
    private static final int pcGetcontributorTimeout(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.contributorTimeout;
        int field = pcInheritedFieldCount + 5;
        inst.pcStateManager.accessingField(field);
        return inst.contributorTimeout;
    }
    
    private static final void pcSetcontributorTimeout(SystemSettings inst, int value)
    {
        if (inst.pcStateManager == null)
        {
            inst.contributorTimeout = value;
            return;
        }
        inst.pcStateManager.settingIntField(inst, pcInheritedFieldCount + 5,
            inst.contributorTimeout, value, 0);
    }
    
    private static final int pcGetdesiredQueueSize(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.desiredQueueSize;
        int field = pcInheritedFieldCount + 6;
        inst.pcStateManager.accessingField(field);
        return inst.desiredQueueSize;
    }
    
    private static final void pcSetdesiredQueueSize(SystemSettings inst, int value)
    {
        if (inst.pcStateManager == null)
        {
            inst.desiredQueueSize = value;
            return;
        }
        inst.pcStateManager.settingIntField(inst, pcInheritedFieldCount + 6,
            inst.desiredQueueSize, value, 0);
    }
    
    /**
     * Field number 7, the primary key. getId reads through here, so a managed read also calls
     * accessingField.
     */
    private static final long pcGetid(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.id;
        int field = pcInheritedFieldCount + 7;
        inst.pcStateManager.accessingField(field);
        return inst.id;
    }
    
    /**
     * The constructors call this before any manager exists, so the id is always set by direct
     * assignment at that point.
     */
    private static final void pcSetid(SystemSettings inst, long value)
    {
        if (inst.pcStateManager == null)
        {
            inst.id = value;
            return;
        }
        inst.pcStateManager.settingLongField(inst, pcInheritedFieldCount + 7,
            inst.id, value, 0);
    }
    
    private static final int pcGetmaxFinishedPlaying(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.maxFinishedPlaying;
        int field = pcInheritedFieldCount + 8;
        inst.pcStateManager.accessingField(field);
        return inst.maxFinishedPlaying;
    }
    
    private static final void pcSetmaxFinishedPlaying(SystemSettings inst, int value)
    {
        if (inst.pcStateManager == null)
        {
            inst.maxFinishedPlaying = value;
            return;
        }
        inst.pcStateManager.settingIntField(inst, pcInheritedFieldCount + 8,
            inst.maxFinishedPlaying, value, 0);
    }
    
    private static final String pcGetmetadataFileName(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.metadataFileName;
        int field = pcInheritedFieldCount + 9;
        inst.pcStateManager.accessingField(field);
        return inst.metadataFileName;
    }
    
    private static final void pcSetmetadataFileName(SystemSettings inst, String value)
    {
        if (inst.pcStateManager == null)
        {
            inst.metadataFileName = value;
            return;
        }
        inst.pcStateManager.settingStringField(inst, pcInheritedFieldCount + 9,
            inst.metadataFileName, value, 0);
    }
    
    private static final String pcGetmp3Root(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.mp3Root;
        int field = pcInheritedFieldCount + 10;
        inst.pcStateManager.accessingField(field);
        return inst.mp3Root;
    }
    
    private static final void pcSetmp3Root(SystemSettings inst, String value)
    {
        if (inst.pcStateManager == null)
        {
            inst.mp3Root = value;
            return;
        }
        inst.pcStateManager.settingStringField(inst, pcInheritedFieldCount + 10,
            inst.mp3Root, value, 0);
    }
    
    private static final String pcGetstreamingServerUrl(SystemSettings inst)
    {
        if (inst.pcStateManager == null)
            return inst.streamingServerUrl;
        int field = pcInheritedFieldCount + 11;
        inst.pcStateManager.accessingField(field);
        return inst.streamingServerUrl;
    }
    
    private static final void pcSetstreamingServerUrl(SystemSettings inst, String value)
    {
        if (inst.pcStateManager == null)
        {
            inst.streamingServerUrl = value;
            return;
        }
        inst.pcStateManager.settingStringField(inst, pcInheritedFieldCount + 11,
            inst.streamingServerUrl, value, 0);
    }
    
    
    /**
     * Holds the detached marker used by pcIsDetached. It is transient, and readObject sets it
     * rather than the stream.
     */
    private transient Object pcDetachedState;
    
    /**
     * The answers come in this order: a manager's verdict, then TRUE for any detached state other
     * than null or DESERIALIZED. Otherwise the result is null, meaning unknown, because
     * pcisDetachedStateDefinitive returns false. So a fresh unmanaged instance and a deserialized
     * one both yield null.
     */
    public Boolean pcIsDetached()
    {
        if (pcStateManager != null)
            return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
        // DESERIALIZED is excluded because readObject sets it on every incoming copy, and it alone
        // does not prove detachment.
        if (pcGetDetachedState() != null && 
            pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return Boolean.TRUE;
        if (pcisDetachedStateDefinitive())
            return (pcGetDetachedState() != null ? null : Boolean.FALSE);
        else
            return null;
    }
    
    /**
     * Returns false for every instance, so the FALSE branch in pcIsDetached is never taken.
     */
    private boolean pcisDetachedStateDefinitive()
    {
        return false;
    }
    public Object pcGetDetachedState()
    {
        return this.pcDetachedState;
    }
    
    public void pcSetDetachedState(Object state)
    {
        this.pcDetachedState = state;
    }
    
    /**
     * Checks pcSerializing before defaultWriteObject. If the manager reports that it is
     * serializing, the detached state is cleared only after the fields have been written.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        boolean serializing = pcSerializing();
        out.defaultWriteObject();
        if (serializing)
            pcSetDetachedState(null);
    }
    
    /**
     * The DESERIALIZED marker is set before the fields are read. A copy restored from a stream
     * therefore carries that marker and no state manager.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        in.defaultReadObject();
    }
    
    /**
     * Fixing this value keeps already-serialized settings readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -360586332973569294L;
    
}
