/*
 * Represents a row of the song_mood table: a composite SongMoodKey stored as an embedded id, and a
 * non-null int value. Identity for equals and hashCode rests only on the key. The getters go
 * through static accessors that report each read to an attached StateManager before returning the
 * field. The pc* members let OpenJPA attach a manager, exchange field values by index (0 for key,
 * 1 for value), wrap the key in an ObjectId and answer lifecycle queries, with fixed fallbacks
 * when no manager is attached. The static block registers field metadata with PCRegistry at class
 * initialization.
 */
package galsavio.tamjb.Persistence;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.ObjectId;

@Entity
@Table(name="song_mood")
public class SongMood  implements java.io.Serializable, PersistenceCapable {

    /**
     * The default constructor starts value at 0, not at this constant.
     */
    public static final int DefaultMoodValue = 8500;

    /**
     * Composite primary key; pcNewObjectIdInstance wraps this same reference in an ObjectId.
     */
    @EmbeddedId private SongMoodKey key;

    @Column(nullable=false)
    private int value;

    /**
     * Starts with a new SongMoodKey rather than null, so equals and hashCode can be called;
     * pcClearFields, used by pcNewInstance when clearing, sets it back to null.
     */
    public SongMood() {
        this.key = new SongMoodKey();
        this.value = 0;
    }

    /**
     * Keeps the key reference it is given; with a null key, equals and hashCode throw
     * NullPointerException.
     */
    public SongMood(SongMoodKey key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Equal when the keys are equal by SongMoodKey.equals, ignoring value; null and non-SongMood
     * arguments give false. The other side's key is fetched through getKey, so a managed instance
     * may load it first.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o != null) {
            if (o instanceof SongMood) {
                final SongMood other = (SongMood) o;
                final SongMoodKey key = this.getKey();
                if (key.equals(other.getKey())) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Delegates to the key, so objects that equals treats as equal hash alike.
        return this.getKey().hashCode();
    }

	/**
	 * Return the key
	 */
	public SongMoodKey getKey() {
		return pcGetkey(this);
	}

	/**
	 * Return the value
	 */
	public int getValue() {
		return pcGetvalue(this);
	}

    // OpenJPA enhancement members
    public int pcGetEnhancementContractVersion() { return 1759663; }
    static Class class$(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
    /**
     * Nulls the key, unlike the default constructor, which creates one.
     */
    protected void pcClearFields() { this.key = null; this.value = 0; }
    /**
     * Clears first if asked, then sets key from oid, which must be an ObjectId wrapping a
     * SongMoodKey; anything else throws ClassCastException.
     */
    public PersistenceCapable pcNewInstance(StateManager pcStateManager, Object oid, boolean clear) { SongMood result = new SongMood(); if (clear) { result.pcClearFields(); } result.pcStateManager = pcStateManager; result.pcCopyKeyFieldsFromObjectId(oid); return result; }
    public PersistenceCapable pcNewInstance(StateManager pcStateManager, boolean clear) { SongMood result = new SongMood(); if (clear) { result.pcClearFields(); }; result.pcStateManager = pcStateManager; return result; }
    protected static int pcGetManagedFieldCount() { return 2; }
    /**
     * Index 0 sets key from the manager's object value cast to SongMoodKey, 1 sets value; any
     * other index throws IllegalArgumentException.
     */
    public void pcReplaceField(int index) { int i = index - pcInheritedFieldCount; if (i < 0) { throw new IllegalArgumentException(); }; switch(i) { case 0: this.key = (galsavio.tamjb.Persistence.SongMoodKey) pcStateManager.replaceObjectField(this, index); return; case 1: this.value = pcStateManager.replaceIntField(this, index); return; }; throw new IllegalArgumentException(); }
    public void pcReplaceFields(int[] fields) { for (int i = 0; i < fields.length; i ++) { pcReplaceField(fields[i]); } }
    /**
     * Pushes the current key or value to the manager by the same index mapping as pcReplaceField.
     */
    public void pcProvideField(int index) { int i = index - pcInheritedFieldCount; if (i < 0) { throw new IllegalArgumentException(); }; switch(i) { case 0: pcStateManager.providedObjectField(this, index, this.key); return; case 1: pcStateManager.providedIntField(this, index, this.value); return; }; throw new IllegalArgumentException(); }
    public void pcProvideFields(int[] fields) { for (int i = 0; i < fields.length; i ++) { pcProvideField(fields[i]); } }
    protected void pcCopyField(SongMood other, int index) { int i = index - pcInheritedFieldCount; if (i < 0) { throw new IllegalArgumentException(); }; switch(i) { case 0: this.key = other.key; return; case 1: this.value = other.value; return; }; throw new IllegalArgumentException(); }
    /**
     * Copies only between instances sharing the same non-null StateManager; otherwise
     * IllegalArgumentException or IllegalStateException.
     */
    public void pcCopyFields(Object other, int[] fields) { SongMood o = (SongMood) other; if (o.pcStateManager != pcStateManager) { throw new IllegalArgumentException(); }; if (pcStateManager == null) throw new IllegalStateException(); for (int i = 0; i < fields.length; i ++) { pcCopyField(o, fields[i]); } }
    public Object pcGetGenericContext() { if (pcStateManager == null) { return null; }; return pcStateManager.getGenericContext(); }
    public Object pcFetchObjectId() { if (pcStateManager == null) { return null; }; return pcStateManager.fetchObjectId(); }
    public boolean pcIsDeleted() { if (pcStateManager == null) { return false; }; return pcStateManager.isDeleted(); }
    public boolean pcIsDirty() { if (pcStateManager == null) { return false; }; 
        StateManager s = pcStateManager; 
        // The helper's dirty check runs before the manager's dirty flag is read.
        RedefinitionHelper.dirtyCheck(s);
        return s.isDirty(); }
    public boolean pcIsNew() { if (pcStateManager == null) { return false; }; return pcStateManager.isNew(); }
    public boolean pcIsPersistent() { if (pcStateManager == null) { return false; }; return pcStateManager.isPersistent(); }
    public boolean pcIsTransactional() { if (pcStateManager == null) { return false; }; return pcStateManager.isTransactional(); }
    public boolean pcSerializing() { if (pcStateManager == null) { return false; }; return pcStateManager.serializing(); }
    public void pcDirty(String fieldName) { if (pcStateManager == null) { return; }; pcStateManager.dirty(fieldName); }
    public StateManager pcGetStateManager() { return pcStateManager; }
    public Object pcGetVersion() { if (pcStateManager == null) { return null; }; return pcStateManager.getVersion(); }
    /**
     * An attached manager chooses its own replacement; otherwise sm is stored directly.
     */
    public void pcReplaceStateManager(StateManager sm) { if (this.pcStateManager != null) { this.pcStateManager = this.pcStateManager.replaceStateManager(sm); return; }; this.pcStateManager = sm; }
    /**
     * Both variants throw InternalException; key data moves only out of ids, through
     * pcCopyKeyFieldsFromObjectId, or into new ids through pcNewObjectIdInstance.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) { throw new InternalException(); }
    public void pcCopyKeyFieldsToObjectId(Object oid) { throw new InternalException(); }
    /**
     * Hands the ObjectId's wrapped key to the consumer under index 0.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) { ObjectId o = (ObjectId) oid; fc.storeObjectField(0 + pcInheritedFieldCount, o.getId()); }
    public void pcCopyKeyFieldsFromObjectId(Object oid) { ObjectId o = (ObjectId) oid; this.key = (galsavio.tamjb.Persistence.SongMoodKey) o.getId(); }
    /**
     * Throws IllegalArgumentException for every argument, so a SongMood id cannot be built from a
     * string; only the no-argument variant creates ids.
     */
    public Object pcNewObjectIdInstance(Object oid) { throw new IllegalArgumentException("The id type \"class org.apache.openjpa.util.ObjectId\" specified by persistent type \"class galsavio.tamjb.Persistence.SongMood\" does not have a public class org.apache.openjpa.util.ObjectId(String) or class org.apache.openjpa.util.ObjectId(Class, String) constructor."); }
    /**
     * Reads key directly, without the access hook, so a managed instance's key goes in as it
     * currently stands.
     */
    public Object pcNewObjectIdInstance() { return new ObjectId(galsavio.tamjb.Persistence.SongMood.class, this.key); }
    static Class songMoodKeyClass$;
    static Class songMoodClass$;
    /**
     * Reports a read of index 0 to the manager before returning the key.
     */
    private static final SongMoodKey pcGetkey(SongMood o) { if (o.pcStateManager == null) return o.key; int i = pcInheritedFieldCount + 0; o.pcStateManager.accessingField(i); return o.key; }
    private static final void pcSetkey(SongMood o, SongMoodKey val) { if (o.pcStateManager == null) { o.key=val; return; }; o.pcStateManager.settingObjectField(o, pcInheritedFieldCount + 0, o.key, val, 0); }
    private static final int pcGetvalue(SongMood o) { if (o.pcStateManager == null) return o.value; int i = pcInheritedFieldCount + 1; o.pcStateManager.accessingField(i); return o.value; }
    /**
     * With a manager attached the field is not assigned here; old and new values go to
     * settingIntField.
     */
    private static final void pcSetvalue(SongMood o, int val) { if (o.pcStateManager == null) { o.value=val; return; }; o.pcStateManager.settingIntField(o, pcInheritedFieldCount + 1, o.value, val, 0); }
    /**
     * Unlike Mood there is no id test: unmanaged, it returns TRUE only for a held detached state
     * other than DESERIALIZED, and null otherwise, since pcisDetachedStateDefinitive returns
     * false.
     */
    public Boolean pcIsDetached() { if (pcStateManager != null) { if (pcStateManager.isDetached()) { return Boolean.TRUE; }; return Boolean.FALSE; }; if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) { return Boolean.TRUE; }; if (!pcisDetachedStateDefinitive()) { return null; }; if (pcGetDetachedState() == null) { return Boolean.FALSE; }; return null; }
    private boolean pcisDetachedStateDefinitive() { return false; }
    public Object pcGetDetachedState() { return pcDetachedState; }
    public void pcSetDetachedState(Object o) { pcDetachedState=o; }
    /**
     * Checks pcSerializing before writing so the detached state is cleared only after a
     * manager-driven serialization.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException { boolean detMode = pcSerializing(); out.defaultWriteObject(); if (detMode) { pcSetDetachedState(null); }; }
    /**
     * Sets the DESERIALIZED marker before fields are read back, which pcIsDetached checks.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException { pcSetDetachedState(PersistenceCapable.DESERIALIZED); in.defaultReadObject(); }
    /**
     * Must stay above the static block, which reads these fields during class initialization in
     * text order.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * Order matches the switch indexes: 0 is key, 1 is value.
     */
    private static String[] pcFieldNames = new String[] { "key", "value" };
    private static Class[] pcFieldTypes = new Class[] { (songMoodKeyClass$ != null ? songMoodKeyClass$ : (songMoodKeyClass$ = class$("galsavio.tamjb.Persistence.SongMoodKey"))), Integer.TYPE, };
    private static byte[] pcFieldFlags = new byte[] { 26, 26, };
    private static java.lang.Class pcPCSuperclass = null;
    static { PCRegistry.register((songMoodClass$ != null ? songMoodClass$ : (songMoodClass$ = class$( "galsavio.tamjb.Persistence.SongMood"))), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "SongMood", new SongMood()); }
    /**
     * Null while unmanaged; transient, so it is never serialized.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;
    private static final long serialVersionUID = 5452609775771353487L; 

}
