/*
 * Defines an embeddable composite key of two non-null long columns, a track reference and a user
 * id, that implements OpenJPA's PersistenceCapable contract itself. Each accessor, and also equals
 * and hashCode, reads or writes through private static helpers that act on the field directly when
 * no StateManager is attached, and otherwise report the access to that manager. The static
 * initializer registers the field names, types and flags with PCRegistry, and the index switches
 * depend on the field order given there. Serialization hooks keep the transient detached-state
 * marker in step with Java serialization.
 */
package galsavio.tamjb.Persistence;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;

@Embeddable
public class SongSuckKey implements Serializable, PersistenceCapable
{
	/**
	 * Both key columns are primitive longs, so an unset key reads as zero rather than null.
	 */
	@Column(name="track_ref", nullable = false)
	private long trackRef;
	@Column(name="user_id", nullable = false)
	private long userId;

	/**
	 * Both values start at zero; the static registration and both pcNewInstance methods build
	 * instances through this constructor.
	 */
	public SongSuckKey()
	{
		trackRef = 0l;
		userId = 0l;
	}

	public SongSuckKey(long trackRef, long userId)
	{
		this.trackRef = trackRef;
		this.userId = userId;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other != null && (other instanceof SongSuckKey))
		{
			SongSuckKey that = (SongSuckKey)other;
			// Compares both longs through the pc accessors, so a managed instance reports each
			// read to its state manager; null or any other type yields false.
			return this.pcGettrackRef(this) == this.pcGettrackRef(that) && this.pcGetuserId(this) == this.pcGetuserId(that);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// The two values are added, then the high and low 32 bits are folded together; for
		// trackRef 5 and userId 7, temp is 12, 12 >> 32 is 0, and 0 ^ 12 gives 12.
		long temp = this.pcGettrackRef(this) + this.pcGetuserId(this);
	    return (int)((temp >> 32) ^ temp);
	}

	public long getTrackRef()
	{
		return this.pcGettrackRef(this);
	}
	public void setTrackRef(long v)
	{
		this.pcSettrackRef(this, v);
	}
	public long getUserId()
	{
		return this.pcGetuserId(this);
	}
	public void setUserId(long v)
	{
		this.pcSetuserId(this, v);
	}


    @Override
	public int pcGetEnhancementContractVersion() {
        return 1759663;
    }

	/**
	 * Rethrows ClassNotFoundException as NoClassDefFoundError, an unchecked error, so the lookup
	 * can run inside the static initializer.
	 */
	static Class classForName(String name){
        try{
                return Class.forName(name);
        } catch (ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Never assigned, so it stays 0 and every absolute field index equals its relative index in
     * the switches below.
     */
    private static int pcInheritedFieldCount;
    private static String[] pcFieldNames;
    private static java.lang.Class[] pcFieldTypes;
    private static byte[] pcFieldFlags;
    private static java.lang.Class pcPCSuperclass;
    static java.lang.Class SongSuckKey_class;
	/**
	 * Transient, so it is not written by defaultWriteObject; readObject sets it again on every
	 * deserialized copy.
	 */
	private transient Object pcDetachedState;

    private static final long serialVersionUID = 421861301392996493L;
    static {
      // Array positions fix the field indices: trackRef is index 0 and userId is index 1, matching
      // every switch and accessor below; pcPCSuperclass is never assigned, so no superclass is
      // registered.
      SongSuckKey_class = (SongSuckKey_class == null ) ?
          classForName("galsavio.tamjb.Persistence.SongSuckKey") :
          SongSuckKey_class;
        pcFieldNames = new String[] {
            "trackRef", "userId" };
        pcFieldTypes = new Class[] {
            Long.TYPE, Long.TYPE };
        pcFieldFlags = new byte [] {
            26, 26 };
        PCRegistry.register(
            SongSuckKey_class,
            pcFieldNames,
            pcFieldTypes,
            pcFieldFlags,
            pcPCSuperclass, 
			null,
        new SongSuckKey());
    }
    /**
     * Resets both fields to zero directly, without telling any state manager.
     */
    protected void pcClearFields() {
    	this.trackRef = 0l;
     
    	this.userId = 0l;
    }
    @Override
	public PersistenceCapable pcNewInstance(
        StateManager stateManager,
        Object objectId,
        boolean clearFields) {
        // The manager is attached only after the optional clear, so the reset is not reported to
        // it.
        SongSuckKey result = new SongSuckKey();
        if (clearFields)
            result.pcClearFields();
        result.pcStateManager = stateManager;
        // The id-copy methods in this class return without doing anything, so the objectId has no
        // effect on the new instance.
        result.pcCopyKeyFieldsFromObjectId(objectId);
        return result;
    }
    @Override
	public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clearFields) {
        SongSuckKey result = new SongSuckKey();
        if (clearFields)
            result.pcClearFields();
        result.pcStateManager = stateManager;
        return result;
    }
    protected transient StateManager pcStateManager;

    protected static int pcGetManagedFieldCount() {
        return 2;
    }
    @Override
	public void pcReplaceField(int fieldIndex) {
        // For fieldIndex 1, relativeIndex is 1 and userId takes the value the manager supplies; a
        // negative or out-of-range index throws IllegalArgumentException.
        int relativeIndex = fieldIndex - pcInheritedFieldCount;
        if (relativeIndex < 0) {
            throw new IllegalArgumentException();
        }
        switch (relativeIndex) {
            case 0:
                this.trackRef = this.pcStateManager.replaceLongField(
                    this,
                    fieldIndex);

                return;

            case 1:
                this.userId = this.pcStateManager.replaceLongField(
                    this,
                    fieldIndex);

                return;

            default:
                throw new IllegalArgumentException();
        }
    }
    @Override
	public void pcReplaceFields(int[] fieldIndices) {
        // Indices are applied in array order, so a bad index throws only after the earlier fields
        // have already been replaced.
        for (int i = 0; i < fieldIndices.length; i++) {
            this.pcReplaceField(fieldIndices[i]);
        }
    }
    @Override
	public void pcProvideField(int fieldIndex) {
        // Hands the raw field value to the manager without an accessingField call, so a field the
        // manager has not loaded is provided as it stands.
        int relativeIndex = fieldIndex - pcInheritedFieldCount;
        if (relativeIndex < 0) {
            throw new IllegalArgumentException();
        }
        switch (relativeIndex) {
            case 0:
                this.pcStateManager.providedLongField(
                    this,
                    fieldIndex,
                    this.trackRef);

                return;

            case 1:
                this.pcStateManager.providedLongField(
                    this,
                    fieldIndex,
                    this.userId);

                return;

            default:
                throw new IllegalArgumentException();
        }
    }
    @Override
	public void pcProvideFields(int[] fieldIndices) {
        for (int i = 0; i < fieldIndices.length; i++) {
            this.pcProvideField(fieldIndices[i]);
        }
    }
    protected void pcCopyField(SongSuckKey source, int fieldIndex) {
        // The compound assignment turns fieldIndex into a relative index before the switch.
        if ((fieldIndex -= pcInheritedFieldCount) < 0) {
            throw new IllegalArgumentException();
        }
        switch (fieldIndex) {
            case 0:
                this.trackRef = source.trackRef;

                return;

            case 1:
                this.userId = source.userId;

                return;

            default:
                throw new IllegalArgumentException();
        }
    }
    @Override
	public void pcCopyFields(Object source, int[] fieldIndices) {
        // The source must share this instance's state manager, and that manager must not be null;
        // the copy then writes fields directly, without going through any manager.
        if (((SongSuckKey)source)
                        .pcStateManager != this.pcStateManager)
            throw new IllegalArgumentException();
          StateManager sm = this.pcStateManager;
        if (sm == null)
            throw new IllegalStateException();
        for (int i = 0; i < fieldIndices.length; i++) {
            this.pcCopyField((SongSuckKey)source, (fieldIndices[i]));
        }
    }
    @Override
	public Object pcGetGenericContext(){
        if (this.pcStateManager == null)
            return null;
        return this.pcStateManager.getGenericContext();
    }
    @Override
	public Object pcFetchObjectId() {
        if (this.pcStateManager == null)
            return null;
        return this.pcStateManager.fetchObjectId();
    }
    @Override
	public boolean pcIsDeleted() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isDeleted();
    }
    @Override
	public boolean pcIsDirty() {
        if (this.pcStateManager == null)
            return false;
        // Runs RedefinitionHelper's dirty check on the manager before its dirty flag is read.
        RedefinitionHelper.dirtyCheck(this.pcStateManager);
        return this.pcStateManager.isDirty();
    }
    @Override
	public boolean pcIsNew() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isNew();
    }
    @Override
	public boolean pcIsPersistent() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isPersistent();
    }
    @Override
	public boolean pcIsTransactional() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isTransactional();
    }
	public boolean pcSerializing() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.serializing();
    }
    @Override
	public void pcDirty(String fieldName) {
        if (this.pcStateManager == null)
            return ;
        this.pcStateManager.dirty(fieldName);

    }
    @Override
	public StateManager pcGetStateManager() {
        return this.pcStateManager;
    }
    @Override
	public Object pcGetVersion() {
        if (this.pcStateManager == null)
            return null;
        return this.pcStateManager.getVersion();
    }
    @Override
	public void pcReplaceStateManager(StateManager stateManager) {
        // An existing manager decides what replaces it; only an unmanaged instance takes the new
        // manager as it is.
        if (this.pcStateManager != null)
            this.pcStateManager = this.pcStateManager
                .replaceStateManager(stateManager);
        else
            this.pcStateManager = stateManager;
    }
    /**
     * This embeddable has no object id of its own, so the key-copy methods do nothing and both
     * pcNewObjectIdInstance methods return null.
     */
    @Override
	public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object objectId) {

        return ;
    }
    @Override
	public void pcCopyKeyFieldsToObjectId(Object objectId) {

        return ;
    }
    @Override
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object objectId) {

        return ;
    }
	public void pcCopyKeyFieldsFromObjectId(Object objectId) {

        return ;
    }
    @Override
	public Object pcNewObjectIdInstance() {

        return null;
    }
    @Override
	public Object pcNewObjectIdInstance(Object source) {

        return null;
    }
    /**
     * Without a manager the field is read directly; otherwise accessingField for index 0 is called
     * first, so the manager is told of the read before the value is returned.
     */
    private static final long pcGettrackRef(SongSuckKey key) {
        if (key.pcStateManager == null) {
            return key.trackRef;
        }
        key.pcStateManager.accessingField(
                SongSuckKey.pcInheritedFieldCount + 0);

        return(key.trackRef);
    }
    /**
     * When managed, this method does not write the field; it passes the old and new values to
     * settingLongField and leaves any change to the manager.
     */
    private static final void pcSettrackRef(SongSuckKey key,
        long value) {
        if (key.pcStateManager == null) {
            key.trackRef = value;
         
            return;
        }
        key.pcStateManager.settingLongField(
            key,
            SongSuckKey.pcInheritedFieldCount + 0,
            key.trackRef,
            value,
            0);
    }
    private static final long pcGetuserId(SongSuckKey key) {
        if (key.pcStateManager == null) {
            return key.userId;
        }
        // Index 1 is userId's position in the registered field arrays.
        int i = SongSuckKey.pcInheritedFieldCount;
        key.pcStateManager.accessingField(i+1);

        return(key.userId);
    }
    private static final void pcSetuserId(SongSuckKey key,
        long value) {
        if (key.pcStateManager == null) {
            key.userId = value;
            return;
        }
        int i = SongSuckKey.pcInheritedFieldCount;
        key.pcStateManager.settingLongField(
            key,
            i + 1,
            key.userId,
            value,
            0);
    }

@Override
public Boolean pcIsDetached() {
            // With a manager attached, its detached flag is the answer. Without one, a detached
            // state other than DESERIALIZED means true; since pcisDetachedStateDefinitive returns
            // false, every other case returns null, meaning unknown.
            if (pcStateManager != null) {
            if (pcStateManager.isDetached())
                return true;
            else
                return false;
        }
                if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return true;
        else if (!pcisDetachedStateDefinitive())
            return null;
        else
            return (pcGetDetachedState() == null ? false : null);
}
private boolean pcisDetachedStateDefinitive() {
    return false;
}
public Object pcGetDetachedState(){
        return this.pcDetachedState;
}
public void pcSetDetachedState(Object o){
        this.pcDetachedState = o;
}
private void writeObject(java.io.ObjectOutputStream o)
    throws IOException {
    // Read before defaultWriteObject so the decision reflects the manager's state when writing
    // begins; the detached state is cleared only when the manager reports serializing.
    boolean serializing = pcSerializing();
    o.defaultWriteObject();
        if (serializing) {
        pcSetDetachedState(null);
        }
}
private void readObject(java.io.ObjectInputStream o)
        throws IOException, ClassNotFoundException {
        // Set before the fields are read, so an unmanaged deserialized copy reports null from
        // pcIsDetached.
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
    o.defaultReadObject();
}
}
